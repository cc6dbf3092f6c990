/*
 * Runs a command through CommandService and aborts when the first line it processes ends with
 * "password:". It then throws a RuntimeException carrying that line, so a password prompt is
 * reported as an error instead of being waited on.
 */
package com.cyvolio.command;

/**
 * 执行ssh公共方法
 */
public class CommandSsh extends CommandService {

    public CommandSsh( String commandString ) {
        super( commandString );
    }

    public CommandSsh( String commandString, boolean argAsCommand ) {
        super( commandString, argAsCommand );
    }

    public CommandSsh( String[] command ) {
        super( command );
    }
    
    private boolean first = true;
    
    protected void checkIsSshTrust() {
        if ( first && processingLine.endsWith( "password:" ) ) {
            throw new RuntimeException( processingLine );
        }
        // Cleared after the first call, so only the first processed line is tested.
        first  = false;
    }
    
    protected void processLine() {
        checkIsSshTrust();
    }

}
