/*
 * Decides whether a Message is handled in the current process or forwarded to the main process. It
 * forwards only when multi-process support is on and the process name differs from the package
 * name. One shared instance owns one ServiceMessenger, which is created by the first forwarded
 * message and reused afterwards.
 */
package ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.cydanex.mobidroid.AnalyticsAgent;

public class ProcessMessageRouter {
    private ServiceMessenger sender;

    private static class InstanceHolder {
        private static ProcessMessageRouter INSTANCE = new ProcessMessageRouter();
    }

    private String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        // If no running process has our pid, the result is null, so isMainProcess returns false
        // and the process counts as secondary.
        return null;
    }

    /**
     * 发给主进程
     * @param context 调用方上下文
     * @param message 调用方消息
     * @return true - 已转交主进程; false - 不需要转交
     */
    public boolean route(@NonNull Context context, @NonNull Message message) {
        // On false the caller handles the message itself, because multi-process support is off or
        // this already is the main process.
        if (AnalyticsAgent.getAgent().isMultiProcessEnabled() && !isMainProcess(context)) {
            // Created with the context of the first forwarding call, so only processes that
            // actually forward ever bind.
            if (sender == null) {
                sender = new ServiceMessenger(context);
            }
            sender.send(message);
            return true;
        }
        return false;
    }

    public static ProcessMessageRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 判断当前进程是不是主进程
     *
     * @return 是：true 否：false
     */
    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(currentProcessName(context));
    }
}
