/*
 * Thread states, each with an integer id. getStatus maps an id back and returns NONE for any id
 * other than 1, 2, 4 or 8, including -1.
 */
package nl.bririvik.concurrent;

public enum ThreadStatus {
   NONE(-1), RUNNING(1), RAN(2), CANCELLED(4), ERROR(8);
   private int statusId;

   ThreadStatus(int id) {
      this.statusId = id;
   }

   public int getId() {
      return this.statusId;
   }

   public static ThreadStatus getStatus(int id) {
      if (id == 1) {
         return RUNNING;
      } else if (id == 2) {
         return RAN;
      } else if (id == 4) {
         return CANCELLED;
      } else if (id == 8) {
         return ERROR;
      } else {
         return NONE;
      }
   }
}
