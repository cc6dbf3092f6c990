/*
 * Boots the application: builds a Spring context from the com.cyvolio package plus
 * JsonCmdDispatcher, takes its CmdMapperDispatcher and serves HTTP through Netty on the httpPort
 * system property. One HttpServer instance is the last pipeline stage for every connection. Each
 * request is decoded and aggregated, wrapped in an XLHttpRequest with a fresh XLHttpResponse, and
 * dispatched to a cmd. The string answer is written back, and then the connection is closed.
 */
package com.cyvolio.netty.httpserver;

import com.cyvolio.httptool.JsonCmdDispatcher;
import com.cyvolio.netty.httpserver.component.CmdMapperDispatcher;
import com.cyvolio.netty.httpserver.component.XLContextAttachment;
import com.cyvolio.netty.httpserver.component.XLHttpRequest;
import com.cyvolio.netty.httpserver.component.XLHttpResponse;
import com.cyvolio.util.Log;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpRequestDecoder;
import org.jboss.netty.handler.codec.http.HttpResponseEncoder;
import org.slf4j.Logger;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the Spring context and the Netty HTTP server on -DhttpPort.
 */
public class HttpServer extends SimpleChannelUpstreamHandler {
    private static final Logger log = Log.getLogger();

    private final CmdMapperDispatcher dispatcher;

    public HttpServer(CmdMapperDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registered explicitly besides the scan; getBean by type below needs exactly one
        // CmdMapperDispatcher bean in the context.
        context.register(JsonCmdDispatcher.class);
        context.scan("com.cyvolio");
        context.refresh();
        HttpServer handler = new HttpServer(context.getBean(CmdMapperDispatcher.class));
        // Integer.getInteger reads -DhttpPort and falls back to 8080 when the property is unset or
        // not a number.
        int port = Integer.getInteger("httpPort", 8080);
        ServerBootstrap bootstrap = new ServerBootstrap(
                new NioServerSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        // A new pipeline per channel that shares the one handler; the aggregator joins a chunked
        // body of up to 1 << 20 = 1048576 bytes, so the handler receives whole requests.
        bootstrap.setPipelineFactory(() -> Channels.pipeline(new HttpRequestDecoder(),
                new HttpChunkAggregator(1 << 20), new HttpResponseEncoder(), handler));
        bootstrap.bind(new InetSocketAddress(port));
        log.info("HttpServer listening on port {}", port);
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        String remoteIP = ((InetSocketAddress) e.getRemoteAddress()).getAddress().getHostAddress();
        XLHttpResponse response = new XLHttpResponse();
        XLContextAttachment attach = new XLContextAttachment(new XLHttpRequest((HttpRequest) e.getMessage(), remoteIP), response);
        // Encoded in the response charset so that the Content-Length below counts bytes, not
        // characters; two Chinese characters are 6 UTF-8 bytes.
        byte[] body = dispatcher.dispatch(attach).getBytes(response.getContentCharset());
        response.setContent(ChannelBuffers.wrappedBuffer(body));
        HttpHeaders.setContentLength(response, body.length);
        // The connection closes after every response, so each request needs its own connection.
        e.getChannel().write(response).addListener(ChannelFutureListener.CLOSE);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        // Channel errors are logged only at debug level and end that connection.
        log.debug("channel error", e.getCause());
        e.getChannel().close();
    }
}
