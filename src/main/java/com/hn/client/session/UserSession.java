/*
 * Session facade over ProfileStore. Login state and user id come from the stored current user;
 * login creates a profile session and sets the API config, and logout clears the current user and
 * config. Per-user directories sit under the app files dir. init must run before getUserDir or
 * getImageDir, which use the stored application context.
 */
package com.hn.client.session;

import android.content.Context;

import com.hn.client.api.ApiConfig;
import com.hn.client.profile.ProfileStore;

import java.io.File;

/**
 * 用户会话
 */
public class UserSession {

    /**
     * App上下文
     */
    private static Context appContext = null;

    // 唯一单例模式实例
    private static UserSession instance = null;

    /**
     * 返回类的唯一实例
     */
    public static UserSession getInstance() {
        // Checked again inside the lock, so threads racing on the first call still create a single
        // instance.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    private UserSession() {
    }

    /**
     * 初始化加载
     */
    public static void init(Context context) {
        // Stores the application context rather than the caller's context, so an activity passed
        // in is not kept by this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * 判断用户是否已经登录
     *
     * @return 已经登录返回true, 否则返回false
     */
    public boolean isLoggedIn() {
        String userId = ProfileStore.getInstance().getCurrentUser();
        // A blank id such as three spaces counts as logged out.
        return userId != null && userId.trim().length() > 0;
    }

    /**
     * 获取用户表示
     */
    public String getUserId() {
        synchronized (this) {
            String userId = ProfileStore.getInstance().getCurrentUser();
            // A blank id is reported as null, matching isLoggedIn.
            if (userId == null || userId.trim().length() == 0) {
                userId = null;
            }
            return userId;
        }
    }

    /**
     * 保存登录信息
     *
     * @param authToken 用户令牌
     */
    public void saveLogin(String userName, String authToken) {
        synchronized (this) {
            // Creates the stored session for this user and token, then sets the token on the
            // returned session.
            ProfileStore.getInstance().createSession(userName, authToken).setAuthToken(authToken);

            // 配置Api请求参数
            ApiConfig.setCurrent(new ApiConfig(authToken));

            ProfileStore.getInstance().saveUserName(userName);
            // The user name doubles as the current user id that getUserId and isLoggedIn read.
            ProfileStore.getInstance().setCurrentUser(userName);
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clearing the current user makes isLoggedIn false and getUserId null straight away.
        ProfileStore.getInstance().setCurrentUser(null);
        // 清除认证信息
        ApiConfig.setCurrent(null);
    }

    /**
     * Get user specific directory
     */
    public static File getUserDir(String userId) {
        File rootDir = appContext.getFilesDir();
        // For example, user id 42 gives filesDir/user/42. The File is only a path; no directory is
        // created here.
        return new File(rootDir, "user/" + userId + "/");
    }

    public File getImageDir(String userId) {
        File userDir = getUserDir(userId);
        return new File(userDir, "image/");
    }
}
