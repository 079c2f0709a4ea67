/*
 * Shows a home-page hot-news row that cycles article titles in a VerticalSwitchTextView. Call
 * createView before bindArticles, which looks up its views under the inflated root and hides the
 * row when there are no articles. A tap on the row or on the text sends an analytics event and
 * opens ActivityNewsActivity, passing whether refreshFlag asked for a refresh.
 */
package app.zalletix.a15656.view.homepage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.homepage.ArticleInfoBean;
import app.zalletix.a15656.view.customView.VerticalSwitchTextView;

import com.sylarix.module.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotNewsHolder implements View.OnClickListener{
	private View rootView;
	List<ArticleInfoBean> articles ;
	VerticalSwitchTextView messageView;
	private BaseActivity activity;
	private int refreshFlag = 0;//0--不刷新,大于0：刷新
	
	/**
	 * Stores the activity and refresh flag that onClick later uses to start the news screen.
	 */
	public View createView(BaseActivity activity, int refreshFlag){
		this.activity = activity;
		this.refreshFlag = refreshFlag;
		rootView = LayoutInflater.from(activity).inflate( R.layout.layout_hotnews_home, null);
		return rootView;
	}
	
	public void bindArticles(List<ArticleInfoBean> articles){
		LinearLayout hotNewsLL = (LinearLayout)rootView.findViewById(R.id.hot_news_ll);
		hotNewsLL.setOnClickListener(this);
		rootView.findViewById(R.id.hot_news_border_tv).setVisibility(View.GONE);
		messageView = (VerticalSwitchTextView)rootView.findViewById(R.id.hot_news_message_tv);
		messageView.setOnClickListener(this);
		if(articles != null && articles.size() != 0){
			hotNewsLL.setVisibility(View.VISIBLE);
			ArrayList<String> articleList = new ArrayList<String>();
			// Caps the feed at the first three titles; for example, five articles give three
			// titles and two articles give two.
			int getCount = 3;
			if(articles.size() < 3)
				getCount = articles.size();
			if(getCount > 0)
				for(int i = 0; i < getCount; i++){
					articleList.add(articles.get(i).getTitle());
				}
			messageView.setTextContent(articleList);
		}else {
			hotNewsLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.hot_news_ll:
		case R.id.hot_news_message_tv:
			MobclickAgent.onEvent(activity, "homeHotNews");
			intent = new Intent(activity, ActivityNewsActivity.class);
			// Any positive refreshFlag asks the news screen to refresh; 0 means it does not.
			intent.putExtra("EXTRA_HAS_TO_CALL_REFREASH", refreshFlag > 0);
			activity.startActivity(intent,false);
			break;
		}
		
	}

}
