/*
 * Declares an empty class with no picocli annotation, so it defines no command.
 */
package org.pellefen.rainhub.commands;

public class SubmitStreamingCommand {
}
