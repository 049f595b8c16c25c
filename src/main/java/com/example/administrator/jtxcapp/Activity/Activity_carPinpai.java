/*
 * Shows car brand names from a string array resource, sorted by pinyin, with a letter side bar for
 * jumping through the list. The chosen name is handed back through the PinPai singleton before the
 * screen closes. Each name is wrapped in a SortModel with its uppercase first pinyin letter or
 * "#", the models are sorted with PinyinComparator, and SortAdapter displays them. Tapping a row
 * stores the name, while the back view or back key stores null, so the caller can tell a cancel
 * from a choice.
 */
package com.example.administrator.jtxcapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.jtxcapp.Beans.PinPai;
import com.example.administrator.jtxcapp.R;
import com.example.administrator.jtxcapp.view.CharacterParser;
import com.example.administrator.jtxcapp.view.PinyinComparator;
import com.example.administrator.jtxcapp.view.SideBar;
import com.example.administrator.jtxcapp.view.SortAdapter;
import com.example.administrator.jtxcapp.view.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Activity_carPinpai extends AppCompatActivity {
    /**
     * The shared PinPai instance is the only channel through which the chosen brand leaves this
     * screen.
     */
    PinPai pinPai = PinPai.getInstance();
    public ListView lv_carpinpai;
    public View ac_carpinpai_back;
    public SortAdapter adapter;
    public SideBar sideBar;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private List<SortModel> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpinpai);
        initView();
        // initView must run first, because filledData uses characterParser and the sort uses
        // pinyinComparator.
        SourceDateList = filledData(getResources().getStringArray(R.array.carPinpai));
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList);
        lv_carpinpai.setAdapter(adapter);
        lv_carpinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes the same sorted list the adapter was built from, so
                // the row and the stored name always match.
                pinPai.setPinpaiName(SourceDateList.get(i).getName());
                finish();
            }
        });
        ac_carpinpai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinPai.setPinpaiName(null);
                finish();
            }
        });
        setlistener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears the choice and finishes, and the key event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pinPai.setPinpaiName(null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        ac_carpinpai_back = findViewById(R.id.ac_carpinpai_back);
        lv_carpinpai = (ListView) findViewById(R.id.lv_carpinpai);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
    }

    public void setlistener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no entry has that letter, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv_carpinpai.setSelection(position);
                }
            }
        });
    }

    /**
     * Each name must give a non-empty pinyin string, because its first character is taken without
     * a length check. For example, pinyin "aodi" gives "A", and a pinyin starting with a digit
     * gives "#".
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }
}
