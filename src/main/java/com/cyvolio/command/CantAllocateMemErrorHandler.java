package com.cyvolio.command;

import java.io.IOException;

/**
 * 处理java.io.IOException: Cannot allocate memory错误处理接口
 */
public interface CantAllocateMemErrorHandler {
    /**
     * 处理java.io.IOException: Cannot allocate memory错误
     * @param ioe IOException异常对象
     */
    public void handleCantAllocateMemError( IOException ioe );
    
}
