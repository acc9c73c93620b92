/*
 * Runs one upgrade check. The given CheckPolicy does the lookup and reports the outcome through a
 * CheckListener. With the listener constructor, results go straight to the caller's listener. With
 * the PromptStrategy constructor, an inner listener is built instead: it stores upgrade info
 * locally before prompting, and it drops every result once cancelCheck has been called.
 * checkUpgrade works after either constructor.
 */
package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.prompt.PromptStrategy;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

/**
 * Class CheckProcess
 * 检查升级的流程<br/>
 */

public class CheckProcess {
    private CheckPolicy policy;
    private CheckListener checkListener;
    private PromptStrategy promptStrategy;

    /**
     * 是否已取消检查
     */
    private volatile boolean canceled = false;

    /**
     * 创建检查流程实例
     * 这种方式不提供交互,需要开发者自行编写CheckListener,实现更新提示的弹出等<br/>
     * @param policy 升级策略
     * @param checkListener 回调
     */
    public CheckProcess(CheckPolicy policy, CheckListener checkListener) {
        this.policy = policy;
        this.checkListener = checkListener;

        if (policy == null) {
            throw new IllegalArgumentException("checkPolicy can`t be null");
        }

        if (checkListener == null) {
            throw new IllegalArgumentException("checkListener can`t be null");
        }
    }

    /**
     * 创建检查流程实例
     * @param policy 升级策略
     * @param promptStrategy 提示用户的方式
     */
    public CheckProcess(CheckPolicy policy, PromptStrategy promptStrategy) {
        this.policy = policy;
        this.promptStrategy = promptStrategy;

        // The inner listener reads the enclosing promptStrategy and canceled fields, so it is only
        // built here, after promptStrategy has been set and checked non-null.
        this.checkListener = new DefaultCheckListener();

        if (policy == null) {
            throw new IllegalArgumentException("checkPolicy can`t be null");
        }

        if (promptStrategy == null) {
            throw new IllegalArgumentException("promptHandler can`t be null");
        }
    }

    public void checkUpgrade(){
        // promptStrategy is null only after the listener constructor; then no start notice is sent
        // and the caller's listener handles everything.
        if (promptStrategy != null) {
            promptStrategy.onCheckStart();
        }

        policy.checkUpgrade(checkListener);
    }

    public void cancelCheck(){
        // Only DefaultCheckListener reads this flag; it does not stop the policy's request, it
        // only makes later results be ignored.
        canceled = true;
    }

    private class DefaultCheckListener implements CheckListener {

        @Override
        public void hasUpgrade(UpgradeInfo upgradeInfo) {
            if (canceled) return;

            // 拿到更新信息后 更新本地存储 成功后再提示用户
            boolean saveSuccess = PromeUtils.saveLocal(upgradeInfo, FileUtils.getUpgradeFilePath());

            // A failed save is reported as a failed check, so the user is never prompted for an
            // upgrade that was not stored.
            if (saveSuccess) {
                promptStrategy.onCheckResult(upgradeInfo);
            } else {
                promptStrategy.onCheckFailed();
            }
        }

        @Override
        public void noUpgrade() {
            if (canceled) return;

            // A null result is how the strategy is told there is no upgrade.
            promptStrategy.onCheckResult(null);
        }

        @Override
        public void checkFailed() {
            if (canceled) return;

            promptStrategy.onCheckFailed();
        }
    }
}
