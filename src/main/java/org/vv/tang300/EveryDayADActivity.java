/*
 * Shows one poem page per date in a ViewPager, with an ad page inserted after every tenth date.
 * initData asks CalendarUtils for the dates of the requested type and turns each date into an
 * EverydayPoem through getPoem, which picks Lunar or LunarTW by Commons.language. It wraps each
 * poem and hands the list to MyViewPagerAdapter, which builds a ShareFragment for a poem entry and
 * an EveryDayADFragment for a null one. Header labels follow the selected page through the page
 * listener, and the share, custom and date buttons act on the current page through the adapter.
 * Type 4 shows an animated enter image leading to WelcomeActivity in place of those buttons.
 */
package org.vv.tang300;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.vv.business.CalendarUtils;
import org.vv.business.Commons;
import org.vv.business.EverydayPoemUtils;
import org.vv.business.FrameAnimation;
import org.vv.business.Lunar;
import org.vv.business.LunarTW;
import org.vv.vo.EverydayPoem;
import org.vv.vo.EverydayPoemWraper;

/**
 * 每日唐诗
 */
public class EveryDayADActivity extends AppCompatActivity {
    /**
     * The "yyyy/MM/dd" form is the key that ties pages together: getPoem stores each page's date
     * name in it, and initData and the date picker look pages up by the same form. The "M-d" form
     * is what the lunar helpers receive in getPoem.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    SimpleDateFormat sdf = new SimpleDateFormat("M-d", Locale.getDefault());
    ImageView ivEnter;
    ViewPager viewPager;
    TextView tvLeft, tvCenter, tvRight, tvShare, tvDate, tvCustom;
    /**
     * Read from the launching intent, defaulting to Commons.type_today. It selects the date range
     * in initData, and the value 4 switches to the enter-image mode and changes the back-key
     * behaviour.
     */
    int type;



    int adFragmentInterval = 6;
    MyViewPagerAdapter adapter;
    private EverydayPoemUtils everydayPoemUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday);
        type = getIntent().getIntExtra("type", Commons.type_today);
        // Must be created before initData runs, because getPoem uses it to fetch the poem map and
        // to pick a poem for each date.
        everydayPoemUtils = new EverydayPoemUtils(Commons.language);
        tvLeft = findViewById(R.id.tv_left);
        tvCenter = findViewById(R.id.tv_center);
        tvRight = findViewById(R.id.tv_right);
        ivEnter = findViewById(R.id.iv_enter);
        viewPager = findViewById(R.id.view_pager);
        tvDate = findViewById(R.id.tv_date);
        tvShare = findViewById(R.id.tv_share);
        tvCustom = findViewById(R.id.tv_custom);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A null poem marks an ad page that initData inserted, so all header labels and
                // buttons are hidden there. Pages built by getPoem always carry a non-null
                // festival name, empty when there is none, so the center label is refreshed on
                // every poem page.
                EverydayPoem everydayPoem = adapter.getEverydayPoem(i);
                if (everydayPoem == null) {
                    tvDate.setVisibility(View.GONE);
                    tvShare.setVisibility(View.GONE);
                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    tvCenter.setVisibility(View.GONE);
                    tvCustom.setVisibility(View.GONE);
                } else {
                    tvLeft.setText(everydayPoem.getDateName());
                    tvRight.setText(everydayPoem.getLunarName());
                    if (everydayPoem.getFestivalName() != null)
                        tvCenter.setText(everydayPoem.getFestivalName());
                    tvDate.setVisibility(View.VISIBLE);
                    tvShare.setVisibility(View.VISIBLE);
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.VISIBLE);
                    tvCenter.setVisibility(View.VISIBLE);
                    tvCustom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ivEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EveryDayADActivity.this, WelcomeActivity.class));
                finish();
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share button is hidden on ad pages by the page listener, so the current
                // fragment is expected to be a ShareFragment. The map returns null for a position
                // whose fragment was destroyed or not yet created, hence the check.
                ShareFragment fragment = (ShareFragment) adapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.shareImage();
                }
            }
        });
        // 定制: the share card of the page shown
        tvCustom.setOnClickListener(view -> {
            Intent intent = new Intent(EveryDayADActivity.this, ShareActivity.class);
            // Passes the current page's poem to ShareActivity. On ad pages this button is hidden
            // by the page listener.
            intent.putExtra("everydayPoem", adapter.getEverydayPoem(viewPager.getCurrentItem()));
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current page's date. If parsing fails, date1 keeps the
                // current time.
                EverydayPoem everydayPoem = adapter.getEverydayPoem(viewPager.getCurrentItem());
                Date date1 = new Date();
                try {
                    date1 = sdf2.parse(everydayPoem.getDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(date1);
                DatePickerDialog picker =
                        new DatePickerDialog(
                                EveryDayADActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(
                                            DatePicker datePicker, int year, int month, int dayOfMonth) {
                                        // DatePicker months are 0-based like Calendar's, so month
                                        // 2, day 5 formats to a name ending in "/03/05". That name
                                        // is then matched against the page date names.
                                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.set(year, month, dayOfMonth);
                                        String dateName = sdf2.format(calendar.getTime());

                                        int position = adapter.getPositionByDateName(dateName);
                                        // -1 means no poem page carries that date, so the pager
                                        // stays where it is.
                                        if (position >= 0) {
                                            viewPager.setCurrentItem(position, true);
                                        }
                                    }
                                },
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));

                // Limits the picker to the first and last poem dates in the adapter, skipping ad
                // pages. A bound whose parse fails falls back to the current time.
                DatePicker datePicker = picker.getDatePicker();
                Date date = new Date();
                try {
                    date = sdf2.parse(adapter.getFirstDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = new Date();
                try {
                    date2 = sdf2.parse(adapter.getLastDateName());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                datePicker.setMinDate(date.getTime());
                datePicker.setMaxDate(date2.getTime());
                picker.show();
            }
        });
        // Must run before the type branch below and before any listener fires, since the listeners
        // read the adapter it creates.
        initData(type);

        // In type 4 the share, date and custom buttons start hidden, but swiping to a poem page
        // fires onPageSelected, which makes them visible again. The frame animation cycles the
        // drawables from getRes on ivEnter.
        if (type == 4) {
            ivEnter.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            tvCustom.setVisibility(View.GONE);
            FrameAnimation frameAnimation = new FrameAnimation(ivEnter, getRes(), 100, true);
            frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {

                }

                @Override
                public void onAnimationRepeat() {

                }
            });
        } else {
            ivEnter.setVisibility(View.GONE);
            tvShare.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvCustom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the page list and places the pager. Because ad pages follow every date whose index i
     * satisfies i % 10 == 9, 25 dates give 27 pages: the ad pages sit at positions 10 and 21, and
     * date index 24 lands at position 26.
     */
    private void initData(int type) {
        List<EverydayPoemWraper> everydayPoemWraperList = new ArrayList<>();
        Map<String, EverydayPoem> poemsMap = everydayPoemUtils.getPoemsMap();
        CalendarUtils calendarUtils = new CalendarUtils();
        List<Date> dates = calendarUtils.getDates(type);
        for (int i = 0; i < dates.size(); i++) {
            EverydayPoem poem = getPoem(poemsMap, dates.get(i));
            everydayPoemWraperList.add(new EverydayPoemWraper(poem));
            // an ad page after every ten days
            if (i % 10 == 9)
                everydayPoemWraperList.add(new EverydayPoemWraper(null));
        }

        adapter = new MyViewPagerAdapter(getSupportFragmentManager(), everydayPoemWraperList);
        viewPager.setAdapter(adapter);
        Calendar calendar = Calendar.getInstance();
        // Pages are looked up by their date name, the same "yyyy/MM/dd" form the date picker uses.
        String todayName = sdf2.format(calendar.getTime());
        // -1 when today's date is not among the generated dates.
        int position = adapter.getPositionByDateName(todayName);
        // In type 4 the pager is not moved, so it stays on its first page while the header shows
        // today's entry. No page-selected event occurs here, so the labels are filled directly.
        if (type == 4) {
            EverydayPoem everydayPoem = adapter.getEverydayPoem(position);
            tvLeft.setText(everydayPoem.getDateName());
            tvRight.setText(everydayPoem.getLunarName());
            if (everydayPoem.getFestivalName() != null)
                tvCenter.setText(everydayPoem.getFestivalName());
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Keeps the wrapper list and a position-to-fragment map. getItem adds entries to the map and
     * destroyItem removes them, so getFragment returns only fragments the pager still holds; that
     * lets the activity reach the live ShareFragment for sharing.
     */
    class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        private List<EverydayPoemWraper> everydayPoemWrapers;
        private SparseArray<Fragment> mPageReferenceMap = new SparseArray<Fragment>();

        public MyViewPagerAdapter(FragmentManager fm, List<EverydayPoemWraper> everydayPoemWrapers) {
            super(fm);
            this.everydayPoemWrapers = everydayPoemWrapers;
        }

        /**
         * Returns null for an ad page; a position outside the list throws
         * IndexOutOfBoundsException.
         */
        public EverydayPoem getEverydayPoem(int position) {
            return everydayPoemWrapers.get(position).getEverydayPoem();
        }

        /**
         * Linear scan over poem pages only. The first page whose date name equals the argument
         * wins, and -1 is returned when none matches.
         */
        public int getPositionByDateName(String dateName) {
            for (int i = 0; i < everydayPoemWrapers.size(); i++) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() != null) {
                    if (dateName.equals(everydayPoemWrapers.get(i).getEverydayPoem().getDateName()))
                        return i;
                }
            }
            return -1;
        }

        /**
         * Called by FragmentStatePagerAdapter whenever a page needs a new fragment. A null poem
         * gives the ad fragment, and any other poem gives a ShareFragment built from it.
         */
        @Override
        public Fragment getItem(int i) {
            EverydayPoem everydayPoem = everydayPoemWrapers.get(i).getEverydayPoem();
            if (everydayPoem == null) {
                EveryDayADFragment fragment = EveryDayADFragment.newInstance();
                mPageReferenceMap.put(i, fragment);
                return fragment;
            } else {
                ShareFragment fragment = ShareFragment.newInstance(everydayPoem);
                mPageReferenceMap.put(i, fragment);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return everydayPoemWrapers.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry keeps getFragment from handing back a fragment the pager has
            // already destroyed.
            mPageReferenceMap.remove(position);
        }

        public Fragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        /**
         * First date name from the front, skipping ad pages. The result is null when the list is
         * empty or holds only ad pages.
         */
        public String getFirstDateName() {
            for (int i = 0; i < everydayPoemWrapers.size(); i++) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() != null) {
                    return everydayPoemWrapers.get(i).getEverydayPoem().getDateName();
                }
            }
            return null;
        }

        /**
         * Same scan from the end, giving the latest poem date for the picker's upper bound.
         */
        public String getLastDateName() {
            for (int i = everydayPoemWrapers.size() - 1; i >= 0; i--) {
                if (everydayPoemWrapers.get(i).getEverydayPoem() != null) {
                    return everydayPoemWrapers.get(i).getEverydayPoem().getDateName();
                }
            }
            return null;
        }
    }

    /**
     * Picks the poem for one date by the names the lunar helper derives from the date in "M-d"
     * form; for example, the fifth of March is passed as "3-5". LunarTW is used when
     * Commons.language equals Commons.FTLanguage, and Lunar otherwise. The festival name falls
     * back to an empty string, and the date and lunar names are written onto the returned poem,
     * which the page listener and the date lookups read.
     */
    private EverydayPoem getPoem(Map<String, EverydayPoem> everydayPoemMap, Date date) {
        List<String> nameList;

        if (Commons.language == Commons.FTLanguage) {
            LunarTW lunarTW = new LunarTW(date);
            String dateS = sdf.format(date);
            nameList = lunarTW.getNames(dateS);
            EverydayPoem poem = everydayPoemUtils.getPoem(everydayPoemMap, nameList);
            poem.setFestivalName(lunarTW.getName() != null ? lunarTW.getName() : "");
            poem.setDateName(sdf2.format(date));
            poem.setLunarName(lunarTW.getLunarDateSimpleString());
            return poem;
        } else {
            Lunar lunar = new Lunar(date);
            String dateS = sdf.format(date);
            nameList = lunar.getNames(dateS);
            EverydayPoem poem = everydayPoemUtils.getPoem(everydayPoemMap, nameList);
            poem.setFestivalName(lunar.getName() != null ? lunar.getName() : "");
            poem.setDateName(sdf2.format(date));
            poem.setLunarName(lunar.getLunarDateSimpleString());
            return poem;
        }
    }


    /**
     * Collects the drawable ids listed in R.array.c for the frame animation. An entry that is not
     * a resource becomes -1, and the TypedArray is recycled once read.
     */
    private int[] getRes() {
        TypedArray ta = getResources().obtainTypedArray(R.array.c);
        int n = ta.length();
        int[] resId = new int[n];
        for (int i = 0; i < n; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resId;
    }


    /**
     * Only the first back event (repeat count 0) is handled; held-key repeats go to the default
     * handling. Type 4 opens WelcomeActivity before finishing and uses the left-slide animation,
     * while other types just finish with the right-slide animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if (type == 4){
                        Intent intent = new Intent(EveryDayADActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
                    }else{
                        finish();
                        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                    }
                    result = true;
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
