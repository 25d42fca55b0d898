/*
 * Shows one book's BookMark rows in the reader, coloured with the current page style, where night
 * mode overrides the chosen style. A row tap hands the mark's chapter id and saved position to
 * ItemClickListener.click, and the delete label hands its id to delete. The adapter never changes
 * its list itself, so after a delete the owner must supply the new list and notify.
 */
package cn.fenlanix.hw04.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.utils.ReadSettingManager;

/** The book's bookmarks: chapter, first lines and time; a tap opens the mark, "删除" deletes it. */
public class ShuQianAdapter extends RecyclerView.Adapter<ShuQianAdapter.Holder> {

    public interface ItemClickListener {
        /** pos: the mark's page, as curPageId. */
        void click(int curChapterId, int curPageId, float pos);

        /**
         * Gets BookMark.getId() of the row whose delete label was tapped; the row stays on screen
         * until the owner refreshes the list.
         */
        void delete(Long id);
    }

    private final Context context;
    /**
     * Held as given; adapter positions index straight into it.
     */
    private final List<BookMark> list;
    private ItemClickListener listener;

    public ShuQianAdapter(Context context, List<BookMark> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_shuqian, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Both click lambdas below capture this mark, so each acts on the mark bound to this
        // holder at bind time.
        BookMark mark = list.get(position);
        PageStyle style = ReadSettingManager.getInstance().isNightMode() ? PageStyle.NIGHT : ReadSettingManager.getInstance().getPageStyle();
        int color = context.getResources().getColor(style.getFontColor());
        // A null chapter name or mark name is shown as empty text instead of being passed to the
        // language conversion.
        holder.chapter.setText(Tools.convertToReadCurrentLanguage(mark.getChaptername() == null ? "" : mark.getChaptername()));
        holder.mark.setText(Tools.convertToReadCurrentLanguage(mark.getMarkname() == null ? "" : mark.getMarkname()));
        // Formatted in the device's default locale as year-month-day and hour:minute on a 24-hour
        // clock; a null time leaves the field empty.
        holder.time.setText(mark.getAddtime() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(mark.getAddtime()));
        holder.delete.setText(Tools.convertToReadCurrentLanguage("删除"));
        // Only the chapter and mark texts take the style's font colour; the time and delete labels
        // keep their layout colours.
        holder.chapter.setTextColor(color);
        holder.mark.setTextColor(color);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getPos() fills both curPageId and pos, so the listener receives the same value
                // twice, once as an int and once as a float.
                listener.click(mark.getChapterid(), mark.getPos(), mark.getPos());
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.delete(mark.getId());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView chapter, mark, time, delete;

        Holder(View view) {
            super(view);
            chapter = view.findViewById(R.id.shuqian_tv_chapter);
            mark = view.findViewById(R.id.shuqian_tv_mark);
            time = view.findViewById(R.id.shuqian_tv_time);
            delete = view.findViewById(R.id.shuqian_tv_delete);
        }
    }
}
