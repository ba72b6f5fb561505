/*
 * Shows a ranked list of users in a RecyclerView, one row per User with rank, photo, name and
 * level, and reports photo taps as row positions. onBindViewHolder stores each row's position as
 * the tag of thumbContainer. ViewHolder.thumb() reads that tag and pushes it into the shared
 * subject, which callers watch through getThumbClickObservable(). The users list is the caller's
 * own list, held by reference.
 */
package com.zentetec.community.adapter;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.network.response.User;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.rhodesisland.R;

import java.util.ArrayList;

public class UserRankingAdapter extends RecyclerView.Adapter<UserRankingAdapter.ViewHolder> {

  /**
   * A PublishSubject gives each click only to subscribers present at that moment. Earlier clicks
   * are not replayed to late subscribers.
   */
  private final PublishSubject<Integer> thumbClickSubject = PublishSubject.create();

  private Context context;
  private ArrayList<User> users;

  public UserRankingAdapter(Context context, ArrayList<User> users) {
    this.context = context;
    this.users = users;
  }

  @Override
  public int getItemCount() {
    return users.size();
  }

  public Observable<Integer> getThumbClickObservable() {
    // hide() lets callers subscribe without being able to cast back and push their own values.
    return thumbClickSubject.hide();
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    User user = users.get(position);

    // Ranks are 1-based: position 0 shows "1", position 9 shows "10".
    holder.ranking.setText("" + (position + 1));

    // The tag is how thumb() learns which row was tapped. It is rewritten on every bind, so a
    // recycled row reports its new position.
    holder.thumbContainer.setTag(position);
    // A null photo URL or level image is passed as an empty string rather than null.
    CommonUtils.setSocialPhotoUrl(context, holder.thumb, user.socialPhotoUrl == null ? "" : user.socialPhotoUrl);
    holder.name.setText(user.name);
    if (user.level != null) {
      holder.levelName.setText(user.level.name);
      CommonUtils.setLevelImageUrl(context, holder.levelImage, user.level.image == null ? "" : user.level.image);
    } else {
      // Cleared so a recycled row doesn't keep the level of the user it showed before.
      holder.levelName.setText("");
      CommonUtils.setLevelImageUrl(context, holder.levelImage, "");
    }

    // White is set first so that a recycled row at position 3 or beyond doesn't keep a top-three
    // colour from its earlier use.
    holder.rankingContainer.setBackgroundColor(Color.parseColor("#ffffff"));

    // Only positions 0, 1 and 2 get their own colour. Every other row stays white.
    switch (position) {
      case 0:
        holder.rankingContainer.setBackgroundColor(Color.parseColor("#ffe240"));
        break;
      case 1:
        holder.rankingContainer.setBackgroundColor(Color.parseColor("#e2ecee"));
        break;
      case 2:
        holder.rankingContainer.setBackgroundColor(Color.parseColor("#eaa45c"));
        break;
      default:
        break;
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_ranking, parent, false);

    return new ViewHolder(view);
  }

  /**
   * Not static, because thumb() must reach the adapter's thumbClickSubject.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ranking_container)
    View rankingContainer;
    @BindView(R.id.ranking)
    TextView ranking;
    @BindView(R.id.thumb_container)
    View thumbContainer;
    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.level_name)
    TextView levelName;
    @BindView(R.id.level_image)
    ImageView levelImage;

    ViewHolder(View v) {
      super(v);

      ButterKnife.bind(this, v);
    }

    @OnClick(R.id.thumb)
    void thumb() {
      // Emits the zero-based position from the tag, so a tap on the first-ranked row sends 0.
      thumbClickSubject.onNext((int) thumbContainer.getTag());
    }
  }
}
