/*
 * Contract for a game SDK with several roles: it is set up and torn down, it receives the host
 * activity's lifecycle, result and permission callbacks, it handles login, payment and role
 * reporting, and it exposes uid, game id and session strings. Calls that finish later report back
 * through SdkCallback<String>. TTSDKV2 implements this contract by forwarding to a second
 * implementation loaded from a plugin.
 */
package com.alnovio.cooperationyoda.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnovio.cooperationyoda.container.bean.GameInfo;
import com.alnovio.cooperationyoda.container.bean.PayInfo;

import java.util.Map;

public interface ITTSDKV2 {
   void prepare(Context context);

   /**
    * When called through TTSDKV2, a null gameInfo arrives here as a new GameInfo() instead.
    */
   void init(Activity activity, GameInfo gameInfo, boolean isDebug, int orientation, SdkCallback<String> callback);

   void setLogoutListener(SdkCallback<String> callback);

   void uninit(Context context, SdkCallback<String> callback);

   void onCreate(Activity activity);

   void onStop(Activity activity);

   void onNewIntent(Intent intent);

   void onPause(Activity activity);

   void onRestart(Activity activity);

   void onResume(Activity activity);

   void onDestroy(Activity activity);

   void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

   void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

   void showFloatView(Activity activity);

   void hideFloatView(Activity activity);

   void login(Activity activity, SdkCallback<String> callback);

   boolean isLogin();

   void logout(Activity activity);

   void submitGameRoleInfo(Activity activity, String roleId, String roleName, String serverId, int level, String extraDatas);

   void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback);

   void submitExtendData(Activity activity, Map<String, String> extraDatas);

   String getUid();

   String getGameId();

   String getSession();
}
