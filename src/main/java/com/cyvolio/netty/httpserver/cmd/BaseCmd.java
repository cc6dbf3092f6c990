package com.cyvolio.netty.httpserver.cmd;

/**
 * Base of every cmd: its public methods (request, response) answer under /&lt;cmd&gt;/&lt;method&gt;.
 */
public abstract class BaseCmd {
}
