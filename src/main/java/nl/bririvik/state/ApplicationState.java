package nl.bririvik.state;

/**
 * Carried by ApplicationStatusEvent.
 */
public enum ApplicationState {
   STARTUP, // application is starting up, should deliver progress
   PREPARE, // application is ready but not able to accept tasks to process
   READY, // application is ready and can accept tasks
   RESET, // application is ready but temporarily in HALT mode
   SHUTDOWN
}
