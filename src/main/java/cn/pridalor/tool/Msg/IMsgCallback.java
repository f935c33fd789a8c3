/*
 * The handler type MsgTool calls with the value sent under a name.
 */
package cn.pridalor.tool.Msg;

public interface IMsgCallback {
    void callback(Object value);
}
