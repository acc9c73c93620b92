/*
 * Renders message cards by giving each message to the first handler in an ordered list that
 * supports it. That handler's index becomes the row's view type, and a message no handler supports
 * gets one extra type drawn by an upgrade-tip handler. getView creates or reuses the handler's
 * view, binds it, then wires the body, list and footer areas. A click on any of them reports
 * analytics, marks the message read, then opens the body or footer link, falling back to the other
 * one. Marking read flips the entity's isClick flag, refreshes the list and posts a mark request
 * to the server.
 */
package com.lanvitor.sysmsglib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import com.lanvitor.android.router.core.QueryParams;
import com.lanvitor.android.router.core.Uri;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.SysMsgManager.HostConfig;
import com.lanvitor.sysmsglib.adapter.card.CardMessageHandler;
import com.lanvitor.sysmsglib.adapter.card.UpgradeTipHandler;
import com.lanvitor.sysmsglib.card.block.BlockNoBottomReadRenderer;
import com.lanvitor.sysmsglib.card.block.BlockNoBottomRenderer;
import com.lanvitor.sysmsglib.card.block.BlockReadRenderer;
import com.lanvitor.sysmsglib.card.block.BlockRenderer;
import com.lanvitor.sysmsglib.ui.holder.ViewHolder;
import com.lanvitor.sysmsglib.card.itemlist.ItemListNoBottomReadRenderer;
import com.lanvitor.sysmsglib.card.itemlist.ItemListNoBottomRenderer;
import com.lanvitor.sysmsglib.card.itemlist.ItemListReadRenderer;
import com.lanvitor.sysmsglib.card.itemlist.ItemListRenderer;
import com.lanvitor.sysmsglib.picblock.ReadPicBlockNoFooter;
import com.lanvitor.sysmsglib.picblock.ReadPicBlockWithFooter;
import com.lanvitor.sysmsglib.picblock.UnreadPicBlockNoFooter;
import com.lanvitor.sysmsglib.picblock.UnreadPicBlockWithFooter;
import com.lanvitor.sysmsglib.picitemlistmulti.ReadPicItemListMulti;
import com.lanvitor.sysmsglib.picitemlistmulti.UnreadPicItemListMulti;
import com.lanvitor.sysmsglib.picitemlist.ReadPicItemListSingle;
import com.lanvitor.sysmsglib.picitemlist.UnreadPicItemListSingle;
import com.lanvitor.sysmsglib.render.picText.ReadFooterPicTextRender;
import com.lanvitor.sysmsglib.render.picText.ReadNoFooterPicTextRender;
import com.lanvitor.sysmsglib.render.picText.UnreadFooterPicTextRender;
import com.lanvitor.sysmsglib.render.picText.UnreadNoFooterPicTextRender;
import com.lanvitor.sysmsglib.render.sticker.SquareStickerRender;
import com.lanvitor.sysmsglib.render.sticker.StickerRender;
import com.lanvitor.sysmsglib.ui.card.ClickedFooterTextCard;
import com.lanvitor.sysmsglib.ui.card.ClickedTextCard;
import com.lanvitor.sysmsglib.ui.card.UnclickedFooterTextCard;
import com.lanvitor.sysmsglib.ui.card.UnclickedTextCard;
import com.lanvitor.sysmsglib.ui.span.TipCard;
import com.lanvitor.sysmsglib.entity.CardClickEntity;
import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;
import com.lanvitor.sysmsglib.util.ClickThrottle;
import com.lanvitor.sysmsglib.util.StringUtils2;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * 消息adatper
 */
public class MsgListAdapter extends BaseAdapter {
  Context context;
  List<MsgEntity> msgs;
  /**
   * Message category given by the caller; it is sent as MessageType in click reports and as
   * messageType in the click event.
   */
  private final String type;
  final String TAG = "MsgListAdapter" ;

  /**
   * Order matters: when several handlers support one message, the earliest wins, and each
   * handler's index is also its view type.
   */
  private List<CardMessageHandler> delegates = new ArrayList<>();

  public MsgListAdapter(Context context, List<MsgEntity> data, String type) {
    this.context = context;
    msgs = data;
    initDelegates();
    this.type = type;
  }

  private CardMessageHandler defaultAdapter;
  private void initDelegates() {
    // Calls getRouteHandlers on SysMsgManager's config without a null check, so the config must
    // already be set. Host handlers go in first, so they win over the built-in handlers for the
    // same message.
    List<CardMessageHandler> delegateCandidates = SysMsgManager.getConfig().getRouteHandlers();
    if(delegateCandidates != null && delegateCandidates.size()>0){
      delegates.addAll(delegateCandidates);
    }
    delegates.add(new UnclickedFooterTextCard());
    delegates.add(new ClickedFooterTextCard());
    delegates.add(new UnclickedTextCard());
    delegates.add(new ClickedTextCard());
    delegates.add(new UnreadFooterPicTextRender());
    delegates.add(new ReadFooterPicTextRender());
    delegates.add(new UnreadNoFooterPicTextRender());
    delegates.add(new ReadNoFooterPicTextRender());
    delegates.add( new BlockRenderer());
    delegates.add(new BlockReadRenderer()) ;
    delegates.add(new BlockNoBottomRenderer());
    delegates.add(new BlockNoBottomReadRenderer()) ;

    delegates.add(new ItemListRenderer() ) ;
    delegates.add(new ItemListReadRenderer() ) ;
    delegates.add(new ItemListNoBottomRenderer()) ;
    delegates.add(new ItemListNoBottomReadRenderer()) ;
    delegates.add(new UnreadPicBlockWithFooter()) ;
    delegates.add(new ReadPicBlockWithFooter()) ;
    delegates.add(new UnreadPicBlockNoFooter()) ;
    delegates.add(new ReadPicBlockNoFooter()) ;
    delegates.add(new UnreadPicItemListSingle()) ;
    delegates.add(new ReadPicItemListSingle()) ;
    delegates.add(new UnreadPicItemListMulti()) ;
    delegates.add(new ReadPicItemListMulti() ) ;
    delegates.add(new TipCard());
    delegates.add(new SquareStickerRender());
    delegates.add(new StickerRender());


    // Has no index in delegates; getView uses it for the extra view type equal to
    // delegates.size().
    defaultAdapter = new UpgradeTipHandler() ;
  }

  @Override
  public int getItemViewType(int position) {
    MsgEntity msg = msgs.get(position);
    // Linear scan returning the first supporting index. Example: with no host handlers, a message
    // that only ClickedTextCard supports returns 3.
    for (int i =0 ; i<delegates.size();i++){
      CardMessageHandler adapter = delegates.get(i) ;
      if(adapter.isSupported(msg)){
        return i ;
      }
    }
    // Fallback type for unsupported messages; getView sends it to defaultAdapter.
    return delegates.size() ;
  }


  @Override
  public int getViewTypeCount() {

    // One type per handler plus the fallback, so every value from getItemViewType stays below this
    // count. delegates is filled only during construction, so the count stays fixed after that.
    return delegates.size()+1;
  }

  @Override
  public int getCount() {
    return msgs.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final MsgEntity entity = msgs.get(position);
    // ListView only passes back a convertView of the same type, so a reused view always came from
    // this handler's own createView.
    int msgType = getItemViewType(position) ;
    View returnView;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());


    if(msgType < delegates.size()){
      CardMessageHandler  adapter = delegates.get(msgType) ;
      View view = convertView;
      if (view == null) {
        view = adapter.createView(inflater,parent);
      }
      // The cast relies on the handler's createView having stored a ViewHolder as the view's tag.
      ViewHolder holder = (ViewHolder) view.getTag();
      adapter.bindHolder(holder,entity,parent.getContext(),position);
      if(holder.bodyBlockView !=null){
        // Listeners are set again on every bind because the view may be recycled. Each click
        // closure captures this position's entity. The highlighter selects the whole card view,
        // not just the touched area.
        holder.bodyBlockView.setOnTouchListener(new TouchHighlighter(view));
        holder.bodyBlockView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Rapid repeat clicks are dropped. A body click tries the body link first and opens
            // the footer link only when no body link was opened.
            if(!ClickThrottle.isRapidClick()){
              reportCardClick(entity);
              if(!openBodyLink(entity)){
                openFooterLink(entity);
              }
            }
          }
        });
      }
      if(holder.bodyListView !=null){

        // The list area behaves exactly like the body block area, with the same body-first
        // fallback.
        holder.bodyListView.setOnTouchListener(new TouchHighlighter(view));
        holder.bodyListView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if(!ClickThrottle.isRapidClick()){
              reportCardClick(entity);
              if(!openBodyLink(entity)){
                openFooterLink(entity);
              }


            }
          }
        });
      }

      if(holder.footerView!=null){
        holder.footerView.setOnTouchListener(new TouchHighlighter(view));
        holder.footerView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if(!ClickThrottle.isRapidClick()){
              reportCardClick(entity);
              // The footer reverses the priority: footer link first, and the body link only when
              // the footer has no link.
              if(!openFooterLink(entity)){
                openBodyLink(entity);
              }

            }
          }
        });
      }

      // Handler-specific extra binding runs last. The click listener handed to the handler only
      // marks the message read and opens no link.
      adapter.onBindExtra(context,holder,view,entity,position);
      adapter.setClickListener(new CardMessageHandler.CardClickListener() {
        @Override
        public void onItemClick(View v, MsgEntity msg) {
          markRead(msg);
        }
      });

      returnView = view;
    } else {

      View view = convertView;
      if (view == null) {
        // Fallback upgrade-tip card. Tapping anywhere on it opens the message center when a config
        // exists.
        view = defaultAdapter.createView(inflater,parent);

      }

      ViewHolder holder = (ViewHolder) view.getTag();
      defaultAdapter.bindHolder(holder,entity,parent.getContext(),position);

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(SysMsgManager.getConfig()!= null){
            SysMsgManager.getConfig().openMessageCenter(context);
          }

        }
      });
      returnView = view;



    }


    return returnView;

  }

  /** 上报点击事件 */
  private void reportCardClick(MsgEntity entity) {
    // Click report: MessageType is the adapter's type and MessageTitle is the card title, or empty
    // when there is no card. When the body link's query has a url parameter and that URL's own
    // query has spm, the spm value is added as spm_TS. Example: a body link whose url parameter
    // points to a page carrying spm=abc adds spm_TS=abc.
    HashMap<String, String> extraInfo = new HashMap<>();
    HostConfig hostConfig = SysMsgManager.getConfig() ;
    extraInfo.put("MessageType", type);
    String title = "";
    CardEntity cardDef = entity.cardDef;
    if (cardDef != null) {
      title = entity.cardDef.title;
    }
    String url = cardDef != null ? cardDef.bodyLink : null;
    if(!TextUtils.isEmpty(url)){
      try{

        Map<String,Object> query = parseQuery(url);
        Object relational_url = query.get("url");
        if(relational_url!=null){
          Object spm = parseQuery(relational_url.toString()).get("spm");
          if(spm!= null){
            extraInfo.put("spm_TS",spm.toString());
          }
        }


      }catch (Exception e){
        e.printStackTrace();
      }

    }


    extraInfo.put("MessageTitle", title) ;
    // The event goes to the host twice: as a route named SC_MESSAGE_MESSAGECARD_CLICK with the
    // key-values, then as a CardClickEntity through onMessageReceived. hostConfig is used without
    // a null check.
    hostConfig.openRoute(context,"SC_MESSAGE_MESSAGECARD_CLICK",extraInfo);

    CardClickEntity event = new CardClickEntity() ;
    event.messageId = entity.messageId;
    event.messageTitle = title ;
    event.messageType = type ;
    // protocol is the raw body link, or null when there is no card.
    event.protocol = url ;
    event.traceId = entity.traceId ;

    hostConfig.onMessageReceived(context,event);

  }

  /** 解析链接中的查询参数 */
  private Map<String,Object> parseQuery(String url) throws MalformedURLException {
    // Returns the name-value map of the URL's query string. MalformedURLException propagates to
    // the caller, which catches it in reportCardClick.
    Uri uri = Uri.parse(url);

    String query = uri.getQuery();

    return QueryParams.parseNameValues(QueryParams.splitQuery(query),true);
  }

  /**
   * 打开body内容
   */
  private boolean openBodyLink(MsgEntity entity) {
    // The message is marked read before any link is checked, so a click on a card with no link
    // still marks it. Debug mode reads bodyLinkTemporary and normal mode reads bodyLink. A
    // non-empty traceId is also passed to openRoute as the route name, with no parameters. Returns
    // true only when a link was opened, which is what drives the caller's fallback.
    markRead(entity);
    HostConfig config = SysMsgManager.getConfig();
    if (config != null && entity.cardDef != null) {
      if (SysMsgManager.isDebugMode()) {
        if (!StringUtils2.isEmpty(entity.cardDef.bodyLinkTemporary)) {
          config.openMessageDetail(context, entity.cardDef.bodyLinkTemporary);
          if (!StringUtils2.isEmpty(entity.traceId)) {
            SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
          }
          return true;
        }
      } else {
        if (!StringUtils2.isEmpty(entity.cardDef.bodyLink)) {
          config.openMessageDetail(context, entity.cardDef.bodyLink);
          if (!StringUtils2.isEmpty(entity.traceId)) {
            SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
          }
          return true;
        }
      }

    }

    return false;
  }

  /**
   * 打开footer内容内容
   */
  private boolean openFooterLink(MsgEntity entity) {
    // Mirrors openBodyLink using footer.linkTemporary in debug mode or footer.link otherwise; a
    // card without a footer returns false. In a fallback chain markRead runs twice. The isClick
    // guard lets the refresh and server call happen once, but the host route at the end of
    // markRead runs both times.
    markRead(entity);
    HostConfig config = SysMsgManager.getConfig();
    if (config != null && entity.cardDef != null) {
     if (SysMsgManager.isDebugMode()) {
        if (entity.cardDef.footer != null && !StringUtils2.isEmpty(entity.cardDef.footer.linkTemporary)) {
          config.openMessageDetail(context, entity.cardDef.footer.linkTemporary);
          if (!StringUtils2.isEmpty(entity.traceId)) {
            SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
          }
          return true;
        }
      } else {
        if (entity.cardDef.footer != null && !StringUtils2.isEmpty(entity.cardDef.footer.link)) {
          config.openMessageDetail(context, entity.cardDef.footer.link);
          if (!StringUtils2.isEmpty(entity.traceId)) {
            SysMsgManager.getConfig().openRoute(context, entity.traceId, null);
          }
          return true;
        }
      }

    }

    return false;
  }

  private void markRead(MsgEntity entity) {
    if (entity != null ) {
      // isClick guards the local flip, the refresh and the server request so that each happens
      // once per entity. notifyDataSetChanged redraws rows so bound views can reflect the changed
      // flag.
      if(!entity.isClick){
        entity.isClick = true;
        notifyDataSetChanged();
        // Fire-and-forget request. A success is ignored and a failure is only logged, and the
        // local flag stays true either way. The user id comes from the config, which must be set.
        Call<StdResponse<Void>> modifyMsg = ServiceProvider.getSysMsgService().markMessage(SysMsgManager.getConfig().getUserId(),entity.messageId,Sdk.getHostInfo().getAppName(),
                null, null, true);
        modifyMsg.enqueue(new Callback<StdResponse<Void>>() {
          @Override
          public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {

          }

          @Override
          public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
            if(t instanceof BizFailureException){
              Log.e(TAG,((StdResponse)((BizFailureException) t).getBizDataCast()).getMsg());
            }else {
              t.printStackTrace();
            }
          }
        });
      }
      // Builds a host route only when the card has a footer. protocol is bodyLink, else
      // footer.link, else footer.linkTemporary. Example: bodyLink null with footer.link "x" gives
      // protocol "x". The route is sent only when the host app name equals the fixed name checked
      // below.
      CardEntity cardEntity = entity.cardDef;
      if(cardEntity != null){
        CardEntity.Footer footer = cardEntity.footer;
        String bodyLink = cardEntity.bodyLink;
        if(footer != null){
          if(bodyLink == null){
            bodyLink = footer.link;
            if (bodyLink == null) {
              bodyLink = footer.linkTemporary;
            }
          }
          HashMap<String,String> kvs = new HashMap<>();
          kvs.put("receiver_id",entity.userId);
          kvs.put("protocol",bodyLink);
          kvs.put("name",cardEntity.title);

          if(TextUtils.equals(Sdk.getHostInfo().getAppName(),"cheniu")){
            SysMsgManager.getConfig().openRoute(context,"CHENIU_MESSAGE_SYSTEM_CARD",kvs);
          }


        }
      }
    }
  }

  /**
   * Highlights the whole card while one area is pressed and keeps ancestors from stealing the
   * gesture. On down it records Y, selects the target and asks every ancestor not to intercept. A
   * vertical move past the threshold clears the highlight and lets ancestors intercept again, so
   * the list can scroll. On up it clears the highlight, releases the ancestors and calls
   * performClick. That call is what fires the click listeners, because returning true consumes
   * every event.
   */
  public static class TouchHighlighter implements View.OnTouchListener {
    private View target;

    /**
     * In the same units as MotionEvent.getY. Example: down at y=100, then a move to y=102.5 gives
     * a difference of 2.5, which is over 2 and drops the highlight.
     */
    private final float threshold = 2;
    private float lastY;

    public TouchHighlighter(View view) {
      this.target = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        target.setSelected(false);
        allowParents(v.getParent());
        v.performClick();
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        lastY = event.getY();
        target.setSelected(true);
        requestDisallowParents(v.getParent());
      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        if (Math.abs(event.getY() - lastY) > threshold) {
          target.setSelected(false);
          allowParents(v.getParent());
        }
      }
      return true;
    }

    /**
     * Recurses through getParent until it reaches null, so every ancestor up to the root is told.
     */
    private void requestDisallowParents(ViewParent parent) {
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(true);
        requestDisallowParents(parent.getParent());
      }
    }

    private void allowParents(ViewParent parent) {
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(false);
        allowParents(parent.getParent());
      }
    }
  }
}
