/*
 * Builds a scrollable vertical timeline of the years 618 to 906 at 32dp per year, filled with
 * period bands, historical events, one row per year and author chips. onCreate binds the four
 * containers and the toolbar, then loadData fetches the author list on a worker thread. The list
 * reaches the main thread through the handler, and MyHandlerCallback passes it to initView, which
 * inflates and positions every box. The periods, events and year rows are fixed in code, and only
 * the authors come from loaded data. Tapping an author chip opens AuthorIntroActivity for that
 * author.
 */
package org.vv.tang300;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.vv.business.AuthorUtils;
import org.vv.business.Commons;
import org.vv.vo.Author;

public class TimeAxisActivity extends AdActivity {

    /**
     * container1 stacks the period bands, container2 holds the event boxes placed by margin,
     * container3 stacks one row per year, and container4 holds the author chips placed by margin.
     */
    LinearLayout container1;
    FrameLayout container2;
    LinearLayout container3;

    FrameLayout container4;

    int yearHeight=20;

    /**
     * Bound to the main looper, so the message posted from the loading thread runs initView on the
     * UI thread, where views may be changed.
     */
    Handler handler=new Handler(Looper.getMainLooper(),new MyHandlerCallback());

    /**
     * The what code for a finished author load, and the only code MyHandlerCallback acts on.
     */
    private final static int Load_Complete=0x1001;

    /**
     * Filled from resources at the start of initView. Periods and events cycle through it with i %
     * 8, year rows always use entry 6 and author chips use entry 7.
     */
    int[] colors =new int[8];

    private void initView(List<Author> authors){

        colors[0]= ContextCompat.getColor(this,R.color.c0);
        colors[1]= ContextCompat.getColor(this,R.color.c1);
        colors[2]= ContextCompat.getColor(this,R.color.c2);
        colors[3]= ContextCompat.getColor(this,R.color.c3);
        colors[4]= ContextCompat.getColor(this,R.color.c4);
        colors[5]= ContextCompat.getColor(this,R.color.c5);
        colors[6]= ContextCompat.getColor(this,R.color.c6);
        colors[7]= ContextCompat.getColor(this,R.color.c7);

        // Fixed width of every event and author box. The author column shift below uses the same
        // 56dp step, so columns sit side by side without gaps.
        int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,56,getResources().getDisplayMetrics());

        // The periods are contiguous, because each end equals the next start. Their stacked
        // heights therefore add up to (907 - 618) * 32 = 9248dp, which matches the year rows in
        // container3.
        List<ViewData> dynastyList=new ArrayList<>();
        dynastyList.add(new ViewData("初唐",618,712));
        dynastyList.add(new ViewData("盛唐",712,762));
        dynastyList.add(new ViewData("中唐",762,827));
        dynastyList.add(new ViewData("晚唐",827,907));

        // Events are placed by offset rather than stacked, so gaps such as the one from 764 to 878
        // leave empty space and do not shift later events.
        List<ViewData> eventList=new ArrayList<>();
        eventList.add(new ViewData("贞观之治",627,650));
        eventList.add(new ViewData("永徽之治",650,656));
        eventList.add(new ViewData("武则天称帝",690,705));
        eventList.add(new ViewData("武则天退位",705,710));
        eventList.add(new ViewData("唐隆政变",710,712));
        eventList.add(new ViewData("唐玄宗李隆基即位，开元盛世",712,745));
        eventList.add(new ViewData("唐玄宗册立杨贵妃",745,755));
        eventList.add(new ViewData("安史之乱",755,764));

        eventList.add(new ViewData("黄巢起义",878,885));

        List<ViewData> yearList=new ArrayList<>();
        // Covers 618 through 906, which is 289 rows. End is start + 1, so each row is exactly 32dp
        // tall.
        for (int i=618;i<907;i++){
            yearList.add(new ViewData(String.valueOf(i),i,i+1));
        }

        List<AuthorViewData> authorList=new ArrayList<>();
        for (Author a:authors){
            // Authors starting after 906 are dropped because they fall past the last year row.
            // There is no lower bound, so a start before 603 gives a negative vertical offset.
            if (a.getYearStart()>906) continue;
            authorList.add(new AuthorViewData(a,a.getYearStart(),a.getYearEnd()));
        }

        // Used as the label's top padding inside each band, not as a layout margin.
        int topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,getResources().getDisplayMetrics());

        // Only container1 is emptied before it is filled again.
        container1.removeAllViews();
        for (int i=0;i<dynastyList.size();i++){
            ViewData data=dynastyList.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            textView.setText(data.getName());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(0,topMargin,0,0);
            // 32dp per year. For example, the band for 618 to 712 is 94 * 32 = 3008dp tall.
            int dynastyH=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(data.end-data.start)*32,getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,dynastyH);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(colors[i%colors.length]);
            container1.addView(textView);
        }

        for (int i=0;i<eventList.size();i++){
            ViewData data=eventList.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            textView.setText(data.getName());
            textView.setPadding(0,topMargin,0,0);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

            int eventH=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(data.end-data.start)*32,getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width,eventH);
            // The offset is years since 618 times 32dp. For example, 627 to 650 gives a box 23 *
            // 32 = 736dp tall, starting (627 - 618) * 32 = 288dp down. The value is passed as the
            // top margin in setMargins(left, top, right, bottom).
            int leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(data.start-618)*32,getResources().getDisplayMetrics());
            params.setMargins(0,leftMargin,0,0);
            textView.setBackgroundColor(colors[i%colors.length]);
            textView.setLayoutParams(params);
            container2.addView(textView);
        }

        for (ViewData data:yearList){
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            textView.setText(data.getName());

            int eventH=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(data.end-data.start)*32,getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,eventH);
            textView.setBackgroundColor(colors[6]);
            textView.setLayoutParams(params);
            container3.addView(textView);
        }

        List<Point> pointRect=new ArrayList<>();

        for (int i=0;i<authorList.size();i++){
            AuthorViewData data=authorList.get(i);
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.time_axis_item, null, false);
            textView.setText(data.getAuthor().getName());

            // Each chip is one year tall, whatever the author's start and end years are.
            int eventH=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,32,getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(width,eventH);
            // Chips sit 15 years below the start year. For example, start 700 gives (700 - 618 +
            // 15) * 32 = 3104dp down.
            int leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(data.start-618+15)*32,getResources().getDisplayMetrics());
            int topMargin1=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics());
            // Counts the 56dp steps to the right. Column 0 starts at horizontal offset 0.
            int cols=0;
            // move one column to the right until the slot is free
            while (isContains(pointRect,new Point(topMargin1,leftMargin))){
                // A slot counts as taken only when both coordinates match, which means the same
                // start year and the same column. For example, a third author of one year ends at
                // cols 2, which is 112dp across.
                cols+=1;
                topMargin1=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,(cols)*56,getResources().getDisplayMetrics());
                Log.d("","contains");
            }
            // Records the slot before the next author is placed, so later authors of the same year
            // move further right.
            pointRect.add(new Point(topMargin1,leftMargin));
            // topMargin1 is the horizontal offset and leftMargin the vertical one, because
            // setMargins takes left first and then top.
            params.setMargins(topMargin1,leftMargin,0,0);
            textView.setBackgroundColor(colors[7]);
            textView.setLayoutParams(params);
            container4.addView(textView);
            // Each listener keeps its own Author, so a tap opens the intro for the right author.
            textView.setOnClickListener(new AuthorClick(data.getAuthor()));
        }
    }

    /**
     * Linear scan comparing x and y. The placement loop therefore does work that grows with the
     * square of the number of authors.
     */
    private boolean isContains(List<Point>list,Point point){
        for (Point point1:list){
            if (point.x==point1.x && point.y==point1.y) return true;
        }
        return false;
    }

    class AuthorClick implements View.OnClickListener{

        private Author author;

        public AuthorClick(Author author){
            this.author=author;
        }

        @Override
        public void onClick(View v) {
            Intent intent =new Intent(TimeAxisActivity.this,AuthorIntroActivity.class);

            // AuthorIntroActivity receives the name joined to the intro text by a colon, and the
            // bare name separately.
            intent.putExtra("authorIntro",author.getName()+"："+author.getIntro());
            intent.putExtra("author",author.getName());

            startActivity(intent);

            // The slide-left pair is used when going forward. Leaving this screen uses the
            // slide-right pair.
            overridePendingTransition(R.anim.view_move_left_show,R.anim.view_move_left_hide);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_axis);

        container1=findViewById(R.id.container1);
        container2=findViewById(R.id.container2);
        container3=findViewById(R.id.container3);

        container4=findViewById(R.id.container4);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Throws if the toolbar did not become the action bar. The title is cleared so the toolbar
        // shows no text.
        Objects.requireNonNull(getSupportActionBar()).setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show,R.anim.view_move_right_hide);
        });

        // Called after all containers are looked up, so initView never meets an unbound container.
        loadData();
    }

    /**
     * Fetching runs off the UI thread, and the result comes back only as a Load_Complete message.
     */
    private void loadData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthorUtils utils = new AuthorUtils();
                List<Author> authors = utils.getAll(Commons.language);
                Message message = handler.obtainMessage(Load_Complete);
                message.obj=authors;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the same slide-right animation as the toolbar arrow, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            overridePendingTransition(R.anim.view_move_right_show,R.anim.view_move_right_hide);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyHandlerCallback implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == Load_Complete){
                // A null list posts no views, and the screen stays empty.
                if (msg.obj!=null){
                    // Unchecked cast that relies on loadData putting a List<Author> into obj.
                    List<Author> authors=(List<Author>)msg.obj;
                    initView(authors);
                }
            }

            return true;
        }
    }

    /**
     * A label with a year range where start is included and end is excluded. Box height comes from
     * end - start.
     */
    class ViewData{
        String name;
        int start;
        int end;

        public ViewData(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Pairs an Author with its years. Layout reads only start, and end is kept but not used for
     * placement.
     */
    class AuthorViewData{
        Author author;
        int start;
        int end;

        public AuthorViewData(Author author, int start, int end) {
            this.author = author;
            this.start = start;
            this.end = end;
        }

        public Author getAuthor() {
            return author;
        }

        public void setAuthor(Author author) {
            this.author = author;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
