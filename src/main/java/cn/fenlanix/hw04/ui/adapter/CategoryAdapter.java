/*
 * Lists a book's chapters for the reader's catalogue. Each bind reads the current page style, so
 * the text colours follow day or night mode once setSelectChapter rebinds every row. Each row's
 * lock label is shown or hidden by asking PageLoader.isLocked. A tap reports the row's current
 * adapter position to the ItemClickListener, which the owner sets after construction.
 */
package cn.fenlanix.hw04.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.utils.ReadSettingManager;

/**
 * The catalogue: the chapter being read in the highlight colour, the others in the page's colours, and
 * "未解锁" on a chapter that is locked as the page engine locks it (past the free count and not unlocked,
 * unless the reader is ad-free VIP).
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    /**
     * Receives the tapped row's adapter position, which can be RecyclerView.NO_POSITION (-1) if
     * the row was removed before the tap was handled.
     */
    public interface ItemClickListener {
        void onClick(int pos);
    }

    /**
     * The owner's list is held as given, so later changes to it show only after a notify call.
     */
    private final List<ChapterEntity> list;
    private final Context context;
    private ItemClickListener listener;
    /**
     * The catalogue position drawn in R.color.mulu_select; it starts at 0, so the first chapter is
     * highlighted until setSelectChapter is called.
     */
    private int selected;

    public CategoryAdapter(List<ChapterEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public int getCurrentSelected() {
        return selected;
    }

    /** Marks the chapter at this catalogue position as the one being read. */
    public void setSelectChapter(int pos) {
        selected = pos;
        // A full rebind is needed because both the old and the new highlighted rows change colour.
        notifyDataSetChanged();
    }

    public void setChapter(int pos) {
        setSelectChapter(pos);
    }

    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PageStyle style = ReadSettingManager.getInstance().isNightMode() ? PageStyle.NIGHT : ReadSettingManager.getInstance().getPageStyle();
        holder.name.setText(Tools.convertToReadCurrentLanguage(list.get(position).ChapterName));
        // Both branches give a colour resource id, which getColor resolves; with selected = 3,
        // only row 3 gets mulu_select.
        holder.name.setTextColor(context.getResources().getColor(position == selected ? R.color.mulu_select : style.getFontColor()));
        holder.lock.setText(Tools.convertToReadCurrentLanguage("未解锁"));
        // Checked on every bind, so a chapter's label changes as soon as the list is rebound after
        // its lock state changes.
        holder.lock.setVisibility(PageLoader.isLocked("" + list.get(position).BookID, list.get(position).Chapter_ID, position, null)
                ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays right after rows move.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, lock;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.category_tv_name);
            lock = view.findViewById(R.id.category_tv_lock);
        }
    }
}
