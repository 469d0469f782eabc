/*
 * Shows a list of notices in a RecyclerView, one expandable card per entry, with date, title, body
 * and tags for pinned, important and promotion. The adapter holds the caller's list by reference,
 * so getItemCount and every bind read it directly, and the caller must notify the adapter after
 * changing it. onCreateViewHolder inflates item_announce. The ViewHolder looks up its views once
 * and wires the title area to fold or unfold the body. onBindViewHolder then fills those views for
 * the row's position.
 */
package tw.com.dalbevik.buy4u.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.dalbevik.buy4u.R;
import tw.com.dalbevik.buy4u.api.EntityNotice;
import tw.com.dalbevik.buy4u.utility.ViewUtility;

public class NoticeListRecyclerViewAdapter extends RecyclerView.Adapter<NoticeListRecyclerViewAdapter.ViewHolder> {
    // 取得Main資訊
    private Context mContext;

    // 公告List
    private ArrayList<EntityNotice.ListItem> mList;


    /**
     * Keeps the given list itself rather than a copy, so entries the caller adds later appear
     * after a notify call.
     */
    public NoticeListRecyclerViewAdapter(Context mContext, ArrayList<EntityNotice.ListItem> mList){
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public NoticeListRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params resolve, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_announce, parent, false);
        return new NoticeListRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * Each text and tag visibility is set on every bind because holders are recycled and would
     * otherwise keep the previous notice's values.
     */
    @Override
    public void onBindViewHolder(NoticeListRecyclerViewAdapter.ViewHolder holder, final int position) {
        // 公告日期
        holder.tvAnnounceDate.setText(mList.get(position).notice_createdate);
        // 公告標題
        holder.tvAnnounceTitle.setText(mList.get(position).notice_title);
        // 代入公告內容
        holder.tvAnnounceContent.setText(mList.get(position).notice_content);

        // 置頂
        if(mList.get(position).notice_top){
            // The pinned tag is set both ways so that a recycled row that showed it for a pinned
            // notice hides it for an unpinned one.
            holder.tvAnnTypeTop.setVisibility(View.VISIBLE);
        }else{
            holder.tvAnnTypeTop.setVisibility(View.GONE);
        }
        // 公告分類
        switch (mList.get(position).notice_type){
            // Type "1" shows only the important tag.
            case "1":
                // 顯示重要標籤
                holder.tvAnnTypeImportant.setVisibility(View.VISIBLE);
                // 隱藏活動標籤
                holder.tvAnnTypePromotion.setVisibility(View.GONE);
                break;
            // Type "2" hides both tags.
            case "2":
                // 隱藏重要標籤
                holder.tvAnnTypeImportant.setVisibility(View.GONE);
                // 隱藏活動標籤
                holder.tvAnnTypePromotion.setVisibility(View.GONE);
                break;
            // Type "3" shows only the promotion tag.
            case "3":
                // 隱藏重要標籤
                holder.tvAnnTypeImportant.setVisibility(View.GONE);
                // 顯示活動標籤
                holder.tvAnnTypePromotion.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views so that binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 公告日期
        TextView tvAnnounceDate;
        // 公告標題
        TextView tvAnnounceTitle;
        // 公告內容
        TextView tvAnnounceContent;

        // 標籤置頂
        TextView tvAnnTypeTop;
         // 標籤重要
        TextView tvAnnTypeImportant;
        // 標籤活動
        TextView tvAnnTypePromotion;

        LinearLayout llContent;

        LinearLayout llTitleArea;


        public ViewHolder(View itemView) {
            super(itemView);
            tvAnnounceDate = itemView.findViewById(R.id.tvAnnounceDate);
            tvAnnounceTitle = itemView.findViewById(R.id.tvAnnounceTitle);
            tvAnnounceContent = itemView.findViewById(R.id.tvAnnounceContent);
            tvAnnTypeTop = itemView.findViewById(R.id.tvAnnTypeTop);
            tvAnnTypeImportant = itemView.findViewById(R.id.tvAnnTypeImportant);
            tvAnnTypePromotion = itemView.findViewById(R.id.tvAnnTypePromotion);
            llContent = itemView.findViewById(R.id.llContent);

            llTitleArea = itemView.findViewById(R.id.llTitleArea);

            // Tapping the title area passes llContent to ViewUtility.HideOrShowView. The listener
            // is set once per holder, so it stays in place when the holder is rebound to other
            // notices.
            llTitleArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtility.HideOrShowView(llContent);
                }
            });

        }
    }

}
