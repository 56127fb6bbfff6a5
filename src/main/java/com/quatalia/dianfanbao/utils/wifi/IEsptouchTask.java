package com.quatalia.dianfanbao.utils.wifi;

/**
 * execute returns its result synchronously, so callers run it off the main thread.
 */
public interface IEsptouchTask {
    /**
     * interrupt the Esptouch Task when user close it
     */
    void interrupt();

    /**
     * execute the Esptouch Task in backgroud described in AsyncTask
     *
     * @return the task result
     */
    boolean execute() throws RuntimeException;
}
