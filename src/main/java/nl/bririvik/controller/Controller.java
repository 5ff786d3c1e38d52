/*
 * Validates integer arguments, maps them to Commands and exposes a model.
 */
package nl.bririvik.controller;

import nl.bririvik.command.Command;

public interface Controller<V> {
   public boolean isValid(int argument);

   public Command getCommand(int argument);

   public V getModel();
}
