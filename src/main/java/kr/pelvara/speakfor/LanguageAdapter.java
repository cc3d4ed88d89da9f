package kr.pelvara.speakfor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * TTS 로 읽을 수 있는 언어를 표시 이름으로 보여주는 Adapter. 한 줄이 TextView 하나라 그 자체가 holder.
 */
public class LanguageAdapter extends SpeakForBaseAdapter<Locale, TextView> {

    public LanguageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResource() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public TextView bindView(View row, int position) {
        return (TextView) row;
    }

    @Override
    public void loadView(TextView holder, Locale item, int position) {
        holder.setText(item.getDisplayName());
    }
}
