/*
 * Creates one plugin per registered factory for a chat session, then relays lifecycle, message and
 * event callbacks to each plugin it created. dispatchCreate fills a list pairing each plugin with
 * its own ChatContext over the shared Container; the other dispatch methods walk that list, and
 * dispatchDestroy empties it after calling onDestroy. Calls made before dispatchCreate or after
 * dispatchDestroy reach no plugin, and a second dispatchCreate without a destroy appends a further
 * pair per factory.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.custom;

import android.util.Pair;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;
import com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys.ClassUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责调度IMPlugin的创建和事件分发，这会统一实现所有的插件功能
 * 他本身不参与到具体的实现中
 */
public class PluginDispatcher {

    /**
     * Kept in creation order; each plugin is handed only the ChatContext made for it, never
     * another plugin's.
     */
    private List<Pair<ImPlugin, ChatContext>> pluginPairs = new ArrayList<>();
    private final Container container;

    public PluginDispatcher(Container container) {
        this.container = container;
    }

    /**
     * 调度插件的创建
     *
     * @param roomId
     * @param type
     * @param sessionConfig
     */
    public void dispatchCreate(String roomId, SessionType type, Map<String, String> sessionConfig) {
        //获取所有注册的插件
        Set<ImPluginFactory> imPluginFactories = IMUIClientImpl.getInstance().getPluginFactories();
        //创建插件
        for(ImPluginFactory factory : imPluginFactories){
            ImPlugin plugin = null;
            try {
                // A factory that throws is logged and treated like one that returns null, so the
                // loop skips it and moves on to the next factory.
                plugin = factory.create(new PluginCreateParam(roomId, type, sessionConfig));
            }catch (Exception e) {
                e.printStackTrace();
            }
            //插件生成不正常略过
            if(plugin == null){
                continue;
            }
            Object roomEntity = null;
            //这段代码这里已经造成了耦合
            if(sessionConfig != null){
                // The plugin's generic type from ClassUtils.getGeneric and the sessionConfig map
                // are passed to ClassUtils.getExtraEntity to produce the entity; a null
                // sessionConfig skips this and onCreate receives null.
                roomEntity = ClassUtils.getExtraEntity(sessionConfig, ClassUtils.getGeneric(plugin));
            }
            // Unlike the factory call, onCreate runs outside a try block, so an exception it
            // throws leaves dispatchCreate, no later factory is processed, and the failing plugin
            // is never added to the list.
            ChatContext chatContext = new ChatContext(container);
            //回调
            plugin.onCreate(chatContext, roomEntity);
            //添加到列表中
            pluginPairs.add(new Pair<ImPlugin, ChatContext>( plugin, chatContext));
        }
    }

    /**
     * 调度插件的销毁
     */
    public void dispatchDestroy() {
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onDestroy(pair.second);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Clearing after the loop means destroyed plugins get no further dispatches, and a later
        // dispatchCreate starts from an empty list.
        pluginPairs.clear();
    }

    public void dispatchOnVisible() {
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onVisible(pair.second);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dispatchOnInvisible() {
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onInvisible(pair.second);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息时候调用
     * @param message
     */
    public void dispatchOnSendMessage(Message message){
        // Every dispatch runs plugins in the factory set's order and catches each one's
        // exception so one plugin cannot block the rest.
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onSendMessage(pair.second, message);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送消息结束后调用
     * @param message
     */
    public void dispatchAfterSendMessage(Message message){
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.afterSendMessage(pair.second, message);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取到新消息时候调用
     * @param message
     */
    public void dispatchReceiveMessage(Message message) {
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onReceiveMessage(pair.second, message);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 内部事件的触发调用
     * @param event
     */
    public void dispatchReceiveEvent(SessionEvent event) {
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onReceiveEvent(pair.second, event);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载完成后，更新消息时候调用
     * @param messages
     */
    public void dispatchLoadMessage(List<Message> messages) {
        // The same list object is handed to every plugin, so a change one plugin makes to it is
        // seen by the plugins called after it.
        for(Pair<ImPlugin, ChatContext> pair : pluginPairs){
            try {
                pair.first.onLoadedMessage(pair.second, messages);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
