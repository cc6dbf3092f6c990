/*
 * Runs an external process with stderr merged into stdout, reads its output line by line and
 * returns it all joined with newlines. Subclasses override processLine, which sees each line
 * through the protected processingLine field before the line is appended. That field belongs to
 * the instance, so concurrent execute calls on one instance would overwrite each other's current
 * line.
 */
package com.cyvolio.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs a command, hands each output line to processLine and returns the whole output.
 */
public class CommandService {
    /**
     * Static, so the one handler set through setCantAllocateMemErrorHandler applies to every
     * instance; it is called only when starting the process fails with that message.
     */
    private static CantAllocateMemErrorHandler cantAllocateMemErrorHandler;

    private final String[] command;
    protected String processingLine;

    public CommandService(String commandString) {
        this(commandString, false);
    }

    public CommandService(String commandString, boolean argAsCommand) {
        // With argAsCommand the whole string goes to /bin/sh -c, so pipes and quoting work;
        // otherwise it is split on whitespace, e.g. " ls  -l /tmp" becomes [ls, -l, /tmp], with no
        // quoting.
        this(argAsCommand ? new String[] { "/bin/sh", "-c", commandString } : commandString.trim().split("\\s+"));
    }

    public CommandService(String[] command) {
        this.command = command;
    }

    public static void setCantAllocateMemErrorHandler(CantAllocateMemErrorHandler handler) {
        cantAllocateMemErrorHandler = handler;
    }

    protected void processLine() {
    }

    public String execute() throws IOException {
        Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            // String.valueOf turns a null message into "null" so contains cannot throw; the
            // handler is told, but the exception is still rethrown.
            if (cantAllocateMemErrorHandler != null && String.valueOf(e.getMessage()).contains("Cannot allocate memory")) {
                cantAllocateMemErrorHandler.handleCantAllocateMemError(e);
            }
            throw e;
        }
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            while ((processingLine = reader.readLine()) != null) {
                processLine();
                output.append(processingLine).append('\n');
            }
        } finally {
            // Runs even when reading fails, so the child process does not outlive the call.
            process.destroy();
        }
        return output.toString();
    }
}
