/*
 * Lets the user pick a car-search keyword in one of four ways: typing and submitting, tapping a
 * history chip, tapping a hot-word chip, or tapping a live suggestion. onCreate binds the views
 * and listeners, fills in any "keyword" extra, then starts the suggestion stream, loads the
 * history and, unless the "showHotSearch" extra is false, loads the hot words. Every way of
 * choosing ends in search(), which trims the keyword, refuses an empty one, saves it through
 * CarSearchVM, sends it to the route callback chosen by routerId and finishes the activity. The
 * suggestion subscription and the view model are released in onDestroy.
 */
package com.lanvitor.jupiter.mall.ui.carsearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.vm.CarSearchVM;
import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.SearchSuggestAdapter;
import com.lanvitor.jupiter.mall.ui.carsearch.segment.ClearEditText;
import com.lanvitor.jupiter.mall.ui.carsearch.segment.SearchItemView;
import com.lanvitor.jupiter.mall.util.TextChangeObservable;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Car search (route searchCar): the user's past keywords, the hot words and, while typing, the
 * server's suggestions. The keyword chosen is saved to the history and handed back to the caller
 * as {"keyword": ...} through the route's callback.
 */
public class CarSearchActivity extends SdkSupportActivity {

    /**
     * The one view model behind suggestions, history, hot words and saving; onDestroy unbinds it.
     */
    private final CarSearchVM carSearchVM = new CarSearchVM();
    private final SearchSuggestAdapter suggestAdapter = new SearchSuggestAdapter();
    private ClearEditText etSearch;
    private FlowLayout historyFlow;
    private View historyGroup;
    private RecyclerView suggestList;
    /**
     * Holds the subscription made by watchInput; onDestroy disposes it so text changes stop
     * updating this activity's views.
     */
    private Disposable suggestDisposable;
    /**
     * Read from the "__RouterId__" extra, with 0 when absent; search() passes it to Router so the
     * result reaches the caller that opened this screen.
     */
    private int routerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_car_search);
        routerId = getIntent().getIntExtra("__RouterId__", 0);
        etSearch = (ClearEditText) findViewById(R.id.et_search);
        historyGroup = findViewById(R.id.ll_history);
        historyFlow = (FlowLayout) findViewById(R.id.flow_history);
        suggestList = (RecyclerView) findViewById(R.id.recy_suggest);
        suggestList.setLayoutManager(new LinearLayoutManager(this));
        suggestList.setAdapter(suggestAdapter);
        suggestAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped suggestion goes through search() like typed text, so it is trimmed and
                // saved to the history too.
                search(suggestAdapter.getItem(position).searchName);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });
        findViewById(R.id.img_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is loaded again after clearing, so the chips and the group's
                // visibility are rebuilt from the view model instead of being edited by hand.
                carSearchVM.clearHistory();
                loadHistory();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits; any other action returns false, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
            // Puts the cursor after the filled-in text: a 4-character keyword leaves the cursor at
            // index 4.
            etSearch.setSelection(keyword.length());
        }
        watchInput();
        loadHistory();
        // The default is true, so hot words load unless the caller passes false.
        if (getIntent().getBooleanExtra("showHotSearch", true)) {
            loadHotWords();
        }
    }

    /** Suggestions follow the text; with no text the history and hot words show instead. */
    private void watchInput() {
        // switchMap drops the previous request when new text arrives, so a late reply for "ab" is
        // never shown once "abc" has been typed. Blank input gives an empty list without a
        // request. onErrorReturnItem turns a failed request into an empty list, so one error does
        // not end the stream and later typing still gets suggestions.
        suggestDisposable = TextChangeObservable.textChanges(etSearch)
                .switchMap(new Function<CharSequence, ObservableSource<List<CarSearchVO>>>() {
                    @Override
                    public ObservableSource<List<CarSearchVO>> apply(CharSequence text) {
                        String key = text.toString().trim();
                        if (key.isEmpty()) {
                            return io.reactivex.Observable.just(Collections.<CarSearchVO>emptyList());
                        }
                        return carSearchVM.suggestKeyword(key)
                                .onErrorReturnItem(Collections.<CarSearchVO>emptyList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CarSearchVO>>() {
                    @Override
                    public void accept(List<CarSearchVO> suggestions) {
                        // The field is checked again when results arrive, so a list that comes
                        // back after the field was cleared is dropped and the list view is hidden.
                        boolean typing = etSearch.getText().toString().trim().length() > 0;
                        suggestAdapter.setNewData(typing ? suggestions : Collections.<CarSearchVO>emptyList());
                        suggestList.setVisibility(typing ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void loadHistory() {
        carSearchVM.getHistoryKeywords(new ResultCallback<List<CarSearchVO>>(this) {
            @Override
            public void onNext(List<CarSearchVO> history) {
                // Clearing first means that loading again replaces the chips instead of adding
                // duplicates. A null or empty history leaves no children, so the history group is
                // hidden.
                historyFlow.removeAllViews();
                if (history != null) {
                    for (CarSearchVO item : history) {
                        historyFlow.addView(wordView(item.searchName));
                    }
                }
                historyGroup.setVisibility(historyFlow.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadHotWords() {
        // Declared final so the callback below can use it; the hot-word row is looked up here
        // rather than kept as a field.
        final FlowLayout hotFlow = (FlowLayout) findViewById(R.id.flow_hot);
        carSearchVM.getHotKeywords(new ResultCallback<List<GuideWordItemDTO>>(this) {
            @Override
            public void onNext(List<GuideWordItemDTO> words) {
                hotFlow.removeAllViews();
                for (GuideWordItemDTO word : words) {
                    hotFlow.addView(wordView(word.searchWord));
                }
                // The hot-word section is shown only if at least one chip was added.
                findViewById(R.id.ll_hot).setVisibility(hotFlow.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Builds one chip for the history or hot-word rows; tapping it runs search() with that word,
     * the same as typing it.
     */
    private View wordView(final String word) {
        SearchItemView view = new SearchItemView(this);
        view.setText(word);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(word);
            }
        });
        return view;
    }

    /** An empty keyword is refused; any other is kept in the history and returned. */
    private void search(String keyword) {
        // A null keyword becomes empty, and the trim means "  SUV " is saved and returned as
        // "SUV".
        keyword = keyword == null ? "" : keyword.trim();
        if (keyword.isEmpty()) {
            ToastHelper.show(getString(R.string.mall_search_empty_keyword));
            return;
        }
        // The keyword is saved before the result is sent and the screen closes, so the history
        // holds it on the next visit.
        carSearchVM.saveHistoryKeyword(new CarSearchVO(keyword));
        Map<String, Object> result = new HashMap<>();
        result.put("keyword", keyword);
        Router.getCallback(routerId, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null only if onCreate did not reach watchInput; otherwise the subscription is
        // ended here.
        if (suggestDisposable != null) {
            suggestDisposable.dispose();
        }
        carSearchVM.unbind();
    }
}
