/*
 * Implements UnionSDKListener by printing each of its five callbacks as a "[game]" line with its
 * code and result text.
 */
package launcher;

import com.bh.sdk.LTEntity;
import com.bh.sdk.UnionSDKListener;

/** Plays the game scripts' part: a union listener that prints each callback it gets. */
public class PrintingListener implements UnionSDKListener {

    public void LTUnionSDKInitCallBack(int code, String result) {
        System.out.println("[game] init " + code + " " + result);
    }

    public void LTUnionSDKLoginCallBack(int code, String result, LTEntity entity) {
        // Login can call back with a null entity; uid and token are printed only when one is
        // given.
        System.out.println("[game] login " + code + " " + result
                + (entity == null ? "" : " uid=" + entity.getUid() + " token=" + entity.getToken()));
    }

    public void LTUnionSDKLogoutCallBack(int code, String result) {
        System.out.println("[game] logout " + code + " " + result);
    }

    public void LTUnionSDKPayCallBack(int code, String result) {
        System.out.println("[game] pay " + code + " " + result);
    }

    public void LTUnionSDKExitgameCallBack(int code, String result) {
        System.out.println("[game] exit " + code + " " + result);
    }
}
