/*
 * Holds the splash-screen configuration: one main splash (image URL, link, stay time, description,
 * flag) plus a list of system splash entries. Each entry is a SystemSplashesBean with its own
 * schedule strings, order, allowed count and shown count. Both classes are Serializable beans with
 * getters and setters, and toString renders the object as JSON through the shared Gson instance.
 * equals and hashCode look at only a chosen subset of fields in each class. As a result
 * backGroundTime, id, pushTargetType, times and showTimes never affect equality, and comparing two
 * SplashScreen lists defers to the beans' equals element by element.
 */
package com.lanvitor.android.sdk.splash.model;

import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.io.Serializable;
import java.util.List;

public class SplashScreen implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     * Changing field types can still make previously stored objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 30 * 60 gives 1800. backGroundTime does not start from this value; it is 0 until set.
     */
    public static final long DEFAULT_BACKGROUND_TIME = 30 * 60;

    /**
     * 启动页停留时间
     */
    private int countdown;

    /**
     * 落地页描述信息
     */
    private String desc;

    /**
     * 是否关闭导航页
     */
    private String enableUserDefinedSplash;

    /**
     * 启动页图片对应的链接地址
     */
    private String jumplink;

    /**
     * 启动页图片的链接地址
     */
    private String splashUrl;

    /**
     * 退到后台时间
     */
    private long backGroundTime;

    /**
     * 系统推荐启动页列表
     */
    private List<SystemSplashesBean> systemSplashes;

    @Override
    public String toString() {
        // Produces JSON of every field, including the whole nested list, so the text grows with
        // the number of system splashes. Gson omits null fields by default.
        return SingleInstanceUtils.getGsonInstance().toJson(this);
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEnableUserDefinedSplash() {
        return enableUserDefinedSplash;
    }

    public void setEnableUserDefinedSplash(String enableUserDefinedSplash) {
        this.enableUserDefinedSplash = enableUserDefinedSplash;
    }

    public String getJumplink() {
        return jumplink;
    }

    public void setJumplink(String jumplink) {
        this.jumplink = jumplink;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public long getBackGroundTime() {
        return backGroundTime;
    }

    public void setBackGroundTime(long backGroundTime) {
        this.backGroundTime = backGroundTime;
    }

    public List<SystemSplashesBean> getSystemSplashes() {
        return systemSplashes;
    }

    public void setSystemSplashes(List<SystemSplashesBean> systemSplashes) {
        this.systemSplashes = systemSplashes;
    }

    /**
     * Returns true at once for the same reference. Otherwise the other object must be a
     * SplashScreen, including a subclass, and countdown, desc, enableUserDefinedSplash, jumplink,
     * splashUrl and systemSplashes must all match, with null matching only null. backGroundTime is
     * not compared, so two configs that differ only there are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean r = false;
        if (this == obj) {
            r = true;
        } else if (obj instanceof SplashScreen) {
            SplashScreen that = (SplashScreen) obj;
            // systemSplashes is compared with List.equals: same size and pairwise equal beans in
            // the same order, so the same entries in another order count as different.
            r = this.getCountdown() == that.getCountdown()
                    && (this.getDesc() != null
                    ? this.getDesc().equals(that.getDesc()) : that.getDesc() == null)
                    && (this.getEnableUserDefinedSplash() != null
                    ? this.getEnableUserDefinedSplash().equals(that.getEnableUserDefinedSplash()) : that.getEnableUserDefinedSplash() == null)
                    && (this.getJumplink() != null
                    ? this.getJumplink().equals(that.getJumplink()) : that.getJumplink() == null)
                    && (this.getSplashUrl() != null
                    ? this.getSplashUrl().equals(that.getSplashUrl()) : that.getSplashUrl() == null)
                    && (this.getSystemSplashes() != null
                    ? this.getSystemSplashes().equals(that.getSystemSplashes()) : that.getSystemSplashes() == null);
        }
        return r;
    }

    /**
     * Hashes exactly the fields that equals compares, so equal objects always get equal hashes.
     * For example, countdown 3 with every other field null gives 3 × 31^5 = 85887453. Larger
     * values wrap on int overflow, which is harmless for hashing.
     */
    @Override
    public int hashCode() {
        int result = getCountdown();
        int multiplier = 31;
        result = result * multiplier + (getDesc() != null ? getDesc().hashCode() : 0);
        result = result * multiplier + (getEnableUserDefinedSplash() != null ? getEnableUserDefinedSplash().hashCode() : 0);
        result = result * multiplier + (getJumplink() != null ? getJumplink().hashCode() : 0);
        result = result * multiplier + (getSplashUrl() != null ? getSplashUrl().hashCode() : 0);
        result = result * multiplier + (getSystemSplashes() != null ? getSystemSplashes().hashCode() : 0);
        return result;
    }

    /**
     * One system-recommended splash entry. Instances are compared element by element when the
     * parent SplashScreen's list is compared.
     */
    public static class SystemSplashesBean implements Serializable {

        private String appName;

        private String appType;
        /**
         * 启动页停留时间
         */
        private int countdown;

        private String creator;

        private String creatorName;
        /**
         * 启动页图片对应的链接地址
         */
        private String jumplink;
        /**
         * 推送接口
         */
        private String pushTarget;

        /**
         * id is left out of equals and hashCode, so two entries with different ids but identical
         * content compare equal.
         */
        private String id;

        /**
         * 链接的类型
         */
        private String pushTargetType;

        /**
         * splashStart and splashEnd are kept as raw strings; this class neither parses nor checks
         * them.
         */
        private String splashEnd;

        private String splashStart;
        /**
         * 启动页图片的链接地址
         */
        private String splashUrl;
        /**
         * 系统启动页展示次数
         */
        private String times = "2147483647";

        private String title;

        /**
         * 顺序
         */
        private int sort;

        /**
         * 已展示次数
         */
        private Long showTimes;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getJumplink() {
            return jumplink;
        }

        public void setJumplink(String jumplink) {
            this.jumplink = jumplink;
        }

        public String getPushTarget() {
            return pushTarget;
        }

        public void setPushTarget(String pushTarget) {
            this.pushTarget = pushTarget;
        }

        public String getSplashEnd() {
            return splashEnd;
        }

        public void setSplashEnd(String splashEnd) {
            this.splashEnd = splashEnd;
        }

        public String getSplashStart() {
            return splashStart;
        }

        public void setSplashStart(String splashStart) {
            this.splashStart = splashStart;
        }

        public String getSplashUrl() {
            return splashUrl;
        }

        public void setSplashUrl(String splashUrl) {
            this.splashUrl = splashUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPushTargetType() {
            return pushTargetType;
        }

        public void setPushTargetType(String pushTargetType) {
            this.pushTargetType = pushTargetType;
        }

        /**
         * Returns the allowed count as text. The field starts as "2147483647", the largest int
         * value, so an entry whose times was never set carries that value, and parsing it still
         * fits in an int.
         */
        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * showTimes is a boxed Long, so it is null until set. It is excluded from equals and
         * hashCode, so updating it changes neither how the entry compares nor where it sits in a
         * hash-based collection.
         */
        public void setShowTimes(Long showTimes) {
            this.showTimes = showTimes;
        }

        public Long getShowTimes() {
            return showTimes;
        }

        /**
         * Compares countdown, appName, appType, creator, creatorName, jumplink, pushTarget,
         * splashEnd, splashStart, splashUrl, sort and title, with null matching only null. id,
         * pushTargetType, times and showTimes are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            boolean r = false;
            if (this == obj) {
                r = true;
            } else if (obj instanceof SystemSplashesBean) {
                SystemSplashesBean that = (SystemSplashesBean) obj;
                r = this.getCountdown() == that.getCountdown()
                        && (this.getAppName() != null
                        ? this.getAppName().equals(that.getAppName()) : that.getAppName() == null)
                        && (this.getAppType() != null
                        ? this.getAppType().equals(that.getAppType()) : that.getAppType() == null)
                        && (this.getCreator() != null
                        ? this.getCreator().equals(that.getCreator()) : that.getCreator() == null)
                        && (this.getCreatorName() != null
                        ? this.getCreatorName().equals(that.getCreatorName()) : that.getCreatorName() == null)
                        && (this.getJumplink() != null
                        ? this.getJumplink().equals(that.getJumplink()) : that.getJumplink() == null)
                        && (this.getPushTarget() != null
                        ? this.getPushTarget().equals(that.getPushTarget()) : that.getPushTarget() == null)
                        && (this.getSplashEnd() != null
                        ? this.getSplashEnd().equals(that.getSplashEnd()) : that.getSplashEnd() == null)
                        && (this.getSplashStart() != null
                        ? this.getSplashStart().equals(that.getSplashStart()) : that.getSplashStart() == null)
                        && (this.getSplashUrl() != null
                        ? this.getSplashUrl().equals(that.getSplashUrl()) : that.getSplashUrl() == null)
                        && this.getSort() == that.getSort()
                        && (this.getTitle() != null
                        ? this.getTitle().equals(that.getTitle()) : that.getTitle() == null);
            }
            return r;
        }

        /**
         * Hashes the same fields as equals except sort, so entries that differ only in sort share
         * a hash. This is still consistent, because equal entries always agree on every hashed
         * field.
         */
        @Override
        public int hashCode() {
            int result = getAppName() != null ? getAppName().hashCode() : 0;
            int multiplier = 31;
            result = result * multiplier + (getAppType() != null ? getAppType().hashCode() : 0);
            result = result * multiplier + getCountdown();
            result = result * multiplier + (getCreator() != null ? getCreator().hashCode() : 0);
            result = result * multiplier + (getCreatorName() != null ? getCreatorName().hashCode() : 0);
            result = result * multiplier + (getJumplink() != null ? getJumplink().hashCode() : 0);
            result = result * multiplier + (getPushTarget() != null ? getPushTarget().hashCode() : 0);
            result = result * multiplier + (getSplashEnd() != null ? getSplashEnd().hashCode() : 0);
            result = result * multiplier + (getSplashStart() != null ? getSplashStart().hashCode() : 0);
            result = result * multiplier + (getSplashUrl() != null ? getSplashUrl().hashCode() : 0);
            result = result * multiplier + (getTitle() != null ? getTitle().hashCode() : 0);
            return result;
        }
    }
}
