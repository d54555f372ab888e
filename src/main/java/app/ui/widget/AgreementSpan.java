/*
 * A clickable span that opens WebViewActivity on one of two agreement pages, chosen by linkType
 * and passed as title and page path extras. It draws its text bold, without underline, in the
 * common color resource.
 */
package app.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garletor.tuner.R;
import com.garletor.tuner.activity.WebViewActivity;

public class AgreementSpan extends ClickableSpan {
    public int linkType;
    public Context context;

    public AgreementSpan(Context context, int linkType) {
        this.linkType = linkType;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // A linkType other than 1 or 2 still starts the activity, but with neither extra set.
        switch (linkType) {
            case 2: // 隐私政策
                intent.putExtra("page_title", "隐私政策");
                intent.putExtra("page_url", "page/privacy_policy.html");
                break;
            case 1: // 用户协议
                intent.putExtra("page_title", "用户协议");
                intent.putExtra("page_url", "page/user_agreement.html");
                break;
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去除下划线
        ds.setColor(context.getColor(R.color.common_color)); // 设置文本颜色
        // The bold style is derived from the paint's current typeface, so its family is kept.
        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD)); // 设置文本样式为粗体
    }
}
