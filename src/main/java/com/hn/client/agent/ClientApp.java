/*
 * Sets up process-wide state when the application starts. The instance is first saved in a static
 * field. Then, only in the main process (the one named after the package), it installs a crash
 * handler, initializes the environment, profile, session and city stores, restores the saved API
 * config and user id, and configures the image loader. ProfileStore.init must run before
 * ProfileStore.getInstance is used to restore the session.
 */
package com.hn.client.agent;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.hn.app.crash.CrashHandler;
import com.hn.app.env.AppEnvironment;
import com.hn.app.util.ProcessUtils;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.BaseApi;
import com.hn.client.city.CityRegistry;
import com.hn.client.session.UserSession;
import com.hn.client.image.loader.AppImageDownloader;
import com.hn.client.image.loader.ImageUriKeyResolver;
import com.hn.client.model.account.SessionInfo;
import com.hn.client.model.account.UserInfo;
import com.hn.client.profile.ProfileStore;

public class ClientApp extends Application {

    /**
     * Set first thing in onCreate, so it holds this application in every process, including those
     * that skip component setup.
     */
    public static Application instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        String processName = ProcessUtils.getProcessName(this);
        // Other processes of the same app also run onCreate; they skip initComponents, so the
        // stores, crash handler and image loader are set up only in the main process.
        if(getPackageName().equals(processName)) {
            initComponents();
        }
    }

    private void initComponents() {
        // 设置未捕获异常处理
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        AppEnvironment.init(this);

        // 初始化本地配置
        ProfileStore.init(this);
        UserSession.init(this);
        CityRegistry.init(this);

        // 初始化全局数据
        SessionInfo sessionInfo = ProfileStore.getInstance().getSessionInfo();
        // With no saved session, the API config and the user_id session value stay unset.
        if(sessionInfo != null) {
            ApiConfig.setCurrent(sessionInfo.getApiConfig());

            UserInfo userInfo = ProfileStore.getInstance().getUserInfo();
            if(userInfo != null) {
                BaseApi.putSessionValue("user_id", userInfo.getUserId());
            }
        }

        // 初始化图片加载器
        initImageLoader(this);
    }

    /**
     * 初始化图片加载器
     */
    public static void initImageLoader(Context context) {
        // Three download threads, LIFO order so the newest request is served first, one size per
        // image in memory, disk cache capped at 1024*1024*100 = 104857600 bytes, and cache file
        // names from ImageUriKeyResolver.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .imageDownloader(new AppImageDownloader(context))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new ImageUriKeyResolver())
                .diskCacheSize(1024 * 1024 * 100)
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        // ImageLoader is a singleton and must be initialized before any image is displayed through
        // it.
        ImageLoader.getInstance().init(config.build());
    }
}
