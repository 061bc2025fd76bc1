/*
 * Shows one news item, passed as a serialized NewListInfo under the newscontent extra, with its
 * title in the header and its url loaded in the web view.
 */
package net.garrino.cqgcc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import net.garrino.cqgcc.R;
import net.garrino.cqgcc.dataclass.NewListItemDataClass.NewListInfo;

/**
 * 资讯详情：显示标题并加载详情页
 */
public class NewDetailActivity extends BaseActivity {
	@ID("tvNewDetailTitle")
	private TextView tvNewDetailTitle;
	@ID("wvNewDetail")
	private WebView wvNewDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		NewListInfo info = (NewListInfo) getIntent().getSerializableExtra("newscontent");
		// Without the extra, both views stay as the layout left them.
		if (info != null) {
			tvNewDetailTitle.setText(info.title);
			wvNewDetail.loadUrl(info.url);
		}
	}
}
