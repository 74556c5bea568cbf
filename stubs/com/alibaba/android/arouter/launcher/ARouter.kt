// Stand-in for ARouter's launcher: finds the manifest activity whose @Route names a path and starts it.
package com.alibaba.android.arouter.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.facade.Postcard

class ARouter private constructor() {

    fun build(path: String): Postcard = Postcard(path)

    internal fun navigation(activity: Activity?, postcard: Postcard, requestCode: Int) {
        val target = routes()[postcard.path]
        if (target == null) {
            Log.w(TAG, "No activity has @Route(path = \"${postcard.path}\")")
            return
        }
        val from = activity ?: activities.lastOrNull { !it.isFinishing }
        val intent = Intent().setClassName(application, target).putExtras(postcard.extras)
        if (from == null) {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (requestCode >= 0) {
            from.startActivityForResult(intent, requestCode)
        } else {
            from.startActivity(intent)
        }
    }

    /** Path to activity class, read once from the manifest's activities and their classes' @Route. */
    private fun routes(): Map<String, String> {
        routes?.let { return it }
        val found = HashMap<String, String>()
        // Routes come from reading the class files of manifest activities here, unlike ARouter,
        // which loads route tables generated at build time.
        val info = application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_ACTIVITIES)
        info.activities?.forEach { activityInfo ->
            application.classLoader.getResourceAsStream(activityInfo.name.replace('.', '/') + ".class")?.use {
                RoutePathReader.read(it)?.let { path -> found[path] = activityInfo.name }
            }
        }
        routes = found
        return found
    }

    companion object {
        private const val TAG = "ARouter"
        private val instance = ARouter()
        private lateinit var application: Application
        private var routes: Map<String, String>? = null
        private val activities = ArrayList<Activity>()

        @JvmStatic
        fun init(application: Application) {
            this.application = application
            routes = null
            activities.clear()
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    activities.add(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    activities.remove(activity)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        }

        /**
         * Returns the instance even before init here, unlike ARouter, which throws until init has
         * been called.
         */
        @JvmStatic
        fun getInstance(): ARouter = instance
    }
}
