/*
 * Shows the books already chosen, read from the static
 * BookListSelectBookAdapter.mAllSelectBookHashMap, in a three-column grid without checkboxes, next
 * to a count label. Clicks on collect, select and search are passed to OnSelectTypeSwitchListener
 * as BookListAddActivity type constants. A long press asks for confirmation, then removes the book
 * from both the grid and the shared map. showSelectBook runs at creation only when the argument
 * hasBookList is true, and it is public so it can rebuild the grid later.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.read.R;
import com.cyrevel.wisdom.structure.bookList.activity.BookListAddActivity;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectBookAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.BookListBookBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.widget.BookListSelectBookCheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//--选择绘本页面
public class BookListAddShowFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private View mRootView;
    private TextView mTVBookNum;
    private RecyclerView mRecyclerView;
    /**
     * Must be set before the user clicks, because onClick calls it without a null check.
     */
    private OnSelectTypeSwitchListener onSelectTypeSwitchListener;
    /**
     * Stays null until showSelectBook runs. The delete handler checks for null before removing a
     * row.
     */
    private BookListSelectBookAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_book_list_add_show, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    /**
     * With no arguments, or with hasBookList false, no adapter is set and the count label keeps
     * its layout text.
     */
    private void initData() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.getBoolean("hasBookList")) {
                showSelectBook();
            }
        }
    }

    private void initView() {
        mRootView.findViewById(R.id.collect).setOnClickListener(this);
        mRootView.findViewById(R.id.select).setOnClickListener(this);
        mRootView.findViewById(R.id.img_search).setOnClickListener(this);
        mRootView.findViewById(R.id.et_search).setOnClickListener(this);
        mTVBookNum = (TextView) mRootView.findViewById(R.id.tv_add_book_num);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_select));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_collect));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_add_book));
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    private void findView() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
    }


    public void setOnSelectTypeSwitchListener(OnSelectTypeSwitchListener onSelectTypeSwitchListener) {
        this.onSelectTypeSwitchListener = onSelectTypeSwitchListener;
    }

    @Override
    public void onClick(View view) {
        // Either search view passes on SELECT_TYPE_SEARCH.
        if (view.getId() == R.id.collect) {
            onSelectTypeSwitchListener.onSelectType(BookListAddActivity.SELECT_TYPE_COLLECT);
        } else if (view.getId() == R.id.select) {
            onSelectTypeSwitchListener.onSelectType(BookListAddActivity.SELECT_TYPE_SELECT);
        } else if (view.getId() == R.id.img_search || view.getId() == R.id.et_search) {
            onSelectTypeSwitchListener.onSelectType(BookListAddActivity.SELECT_TYPE_SEARCH);
        }
    }

    public interface OnSelectTypeSwitchListener {
        void onSelectType(int type);
    }




    // 显示已选择的书籍
    public void showSelectBook() {
        //---找出被选择的书籍
        HashMap<Long, BookListBookBean> allHashMap = BookListSelectBookAdapter.mAllSelectBookHashMap;
        // The map is shared and static, keyed by book id. Returning early leaves any grid built
        // earlier unchanged.
        if (allHashMap == null) {//---没有选择的书籍
            return;
        }

        //---转成List
        List<Map.Entry<Long, BookListBookBean>> list_Data = new ArrayList<Map.Entry<Long, BookListBookBean>>(allHashMap.entrySet());
        //---按书籍id排序
        Collections.sort(list_Data, new Comparator<Map.Entry<Long, BookListBookBean>>() {
            // Sorting by id in ascending order gives a fixed order; for example, ids 7, 3 and 12
            // are shown as 3, 7, 12. A HashMap's own iteration order is unspecified.
            @Override
            public int compare(Map.Entry<Long, BookListBookBean> o1, Map.Entry<Long, BookListBookBean> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        //--筛选出被选择的书籍
        ArrayList<BookListBookBean> listBookBeans = new ArrayList<>();
        for (int i = 0; i < list_Data.size(); i++) {
            BookListBookBean bookListBookBean = list_Data.get(i).getValue();
            // The map can also hold books that are no longer ticked, and only those with isSelect
            // true are shown.
            if (bookListBookBean.isSelect()) {
                listBookBeans.add(bookListBookBean);
            }
        }
        // The count comes from the filtered list, not from the size of the map.
        mTVBookNum.setText("共添加" + listBookBeans.size() + "本");
        // Each call builds a new adapter and replaces the previous one.
        adapter = new BookListSelectBookAdapter(getActivity(), listBookBeans, false); //选择完本页面 不需要checkBox
        adapter.setOnLongClickListener(this);
        mRecyclerView.setAdapter(adapter);

    }

    // 得到搜索框内容
    public String getSearchText() {
        // Reads the search field on each call, returning an empty string if nothing has been
        // typed.
        EditText editText = (EditText) mRootView.findViewById(R.id.et_search);
        return editText.getText().toString();
    }

    @Override
    public boolean onLongClick(View v) { //----书籍长按 会出现对话框提示是否删除列表中的书籍
        // The clicked view is expected to be the adapter's checkbox; it carries the book as its
        // object and the row position as object1.
        BookListSelectBookCheckBox checkBox = (BookListSelectBookCheckBox) v;
        final BookListBookBean bookListBookBean = (BookListBookBean) checkBox.getObject();
        // The row position is stored on the book so the dialog handler can remove the right row.
        bookListBookBean.setPos((int) checkBox.getObject1());
        EnsureDialog dialog = new EnsureDialog(getActivity(), "是否删除这本书?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final EnsureDialog ensureDialog = (EnsureDialog) dialog;
                // The book comes back through the dialog tag, which is set just before show.
                final BookListBookBean taggedBean = (BookListBookBean) ensureDialog.getTag();
                if (which == DialogInterface.BUTTON_POSITIVE) {// 确认
                    if (adapter != null) {
                        // Removes the row at the stored position, then refreshes the count from
                        // the adapter's remaining items.
                        adapter.removeItem(taggedBean.getPos());
                        mTVBookNum.setText("共添加" + adapter.getItemCount() + "本");
                    }
                    // 移除全部中的此书籍
                    if (BookListSelectBookAdapter.mAllSelectBookHashMap != null)
                        BookListSelectBookAdapter.mAllSelectBookHashMap.remove(bookListBookBean.getId());
                }
            }
        });
        dialog.setTag(bookListBookBean);
        dialog.show();
        // Returning false leaves the long press unconsumed, so the view's normal click can still
        // run when the finger lifts.
        return false;
    }
}
