/*
 * Shows a list of common questions and answers fetched with CommonQuestionCmd. After creation,
 * loadingData posts the command. On success the result is stored in commonQuestionInfo, and only
 * then does the ListView get its adapter, since QuestionAdapter reads that field for every count,
 * item and row. The first row's answer gets an extra fixed link line. Every other row has the
 * first phone-number-like run in its answer, found by parseTelNo, turned into a tappable tel:
 * link.
 */
package com.nd.sdp.star.view.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CommonQuestionCmd;
import com.nd.sdp.star.model.domain.CommonQuestionInfo;
import com.nd.sdp.star.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常见问题界面
 */
public class CommonProblemsActivity extends BaseActivity {

    /**
     * Holds the fetched questions. It stays null until the command succeeds, and the adapter is
     * created only after it is set.
     */
    private CommonQuestionInfo  commonQuestionInfo;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_problems_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.wlh_common_white_color);
        toolbar.setTitle("");
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.common_problems);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadingData();
    }

    private void loadingData(){
        postCommand(CommonQuestionCmd.getCommonQuestionInfo(), new CmdCallback<CommonQuestionInfo>() {
            @Override
            public void onSuccess(CommonQuestionInfo result) {
                handleResult(result);
            }

            void handleResult(CommonQuestionInfo result){
                commonQuestionInfo = result;
                initView();
            }
        });
    }



    private void initView(){
        ListView lv_question = (ListView) findViewById(R.id.lv_question);
        lv_question.setAdapter(new QuestionAdapter());
    }

    class QuestionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return commonQuestionInfo.getTotalObj().length;
        }

        @Override
        public Object getItem(int position) {
            return commonQuestionInfo.getTotalObj()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: a new row is inflated, and its two text views cached in the tag,
            // only when ListView supplies no recycled view.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(CommonProblemsActivity.this,R.layout.common_question_item,null);
                viewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
                viewHolder.questionView = (TextView) convertView.findViewById(R.id.tv_problems);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.questionView.setText(commonQuestionInfo.getTotalObj()[position].getQuestion());

            if(position == 0)
            {
                viewHolder.answerView.setText(commonQuestionInfo.getTotalObj()[position].getAnswer());
                // Row 0 shows its answer, a line break, then a fixed text linked to a web page.
                // LinkMovementMethod makes the URLSpan respond to taps.
                viewHolder.answerView.append("\n");
                SpannableString spanText=new SpannableString("唱片公司授权申明");
                spanText.setSpan(new URLSpan("http://www.label.example/news/news-read.asp?id=3246"),0,spanText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.answerView.append(spanText);
                viewHolder.answerView.setMovementMethod(new LinkMovementMethod());
            }
            else
            {
                List telNoList = parseTelNo(commonQuestionInfo.getTotalObj()[position].getAnswer());
                if (telNoList.size() > 0) {
                    String strPhone =(String) telNoList.get(0);
                    SpannableString spanText=new SpannableString(strPhone);
                    spanText.setSpan(new URLSpan("tel:"+strPhone),0,spanText.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Every occurrence of the matched number is removed from the answer and the
                    // link is appended at the end. For example, "Call 123-456 for help" becomes
                    // "Call  for help" followed by a tappable 123-456.
                    String str_replace = commonQuestionInfo.getTotalObj()[position].getAnswer().replace(strPhone, "");
                    viewHolder.answerView.setText(str_replace);
                    viewHolder.answerView.append(spanText);
                    viewHolder.answerView.setMovementMethod(new LinkMovementMethod());
                }else {
                    viewHolder.answerView.setText(commonQuestionInfo.getTotalObj()[position].getAnswer());
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's question and answer views in the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder{
        TextView questionView;
        TextView answerView;
    }

    public static List<String> parseTelNo(String input) {
        List<String> telNo = new ArrayList<>();
        if (input != null && input.length() > 0) {
            // Matches an optional prefix of digits, optionally in parentheses and followed by a
            // hyphen, then digits with optional hyphen-joined groups. In "Dial (12)34-56 now" the
            // prefix takes "(12)", then 34 and -56 follow, giving "(12)34-56".
            Pattern pattern=Pattern.compile("(\\(?\\d+\\)?\\-?)?\\d+(\\-?\\d+)*");
            Matcher matcher=pattern.matcher(input);
            while(matcher.find()) {
                // Matches shorter than three characters, such as a lone 7 or 42, are dropped. Null
                // or empty input gives an empty list.
                if(matcher.group().length() >= 3) {
                    telNo.add(matcher.group());
                }
            }
        }
        return telNo;
    }

}
