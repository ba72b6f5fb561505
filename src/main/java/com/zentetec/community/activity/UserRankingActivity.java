/*
 * Shows a ranked list of users and opens a user profile screen when a row's thumbnail is tapped.
 * onCreate binds the views, builds the adapter over the users list and asks RankingPresenter for
 * the ranking. The presenter answers through responseGetRanking, which fills that same list.
 * Thumbnail clicks reach openUserInfo through the adapter's observable until the activity
 * terminates.
 */
package com.zentetec.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.adapter.UserRankingAdapter;
import com.zentetec.community.article.RankingContract;
import com.zentetec.community.article.RankingPresenter;
import com.zentetec.community.network.response.User;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.rxbus.RxErrorHandler;
import com.zentetec.rhodesisland.R;
import timber.log.Timber;

import java.util.ArrayList;

public class UserRankingActivity extends BaseActivity implements RankingContract.RankingView {
  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  private ArrayList<User> users = new ArrayList<>();
  private UserRankingAdapter adapter;

  private void openUserInfo(Integer position)
    throws Exception
  {
    // Broadcasts FINISH_USER_INFO_ACTIVITY before starting the new profile screen, so any open
    // user info screen can close itself.
    RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);
    User user = users.get(position);
    Intent intent = new Intent(this, UserInfoActivity.class);
    intent.putExtra("key_user_social_photo_url", user.socialPhotoUrl);
    intent.putExtra("key_user_name", user.name);
    intent.putExtra("key_user_level_name", user.level.name);
    intent.putExtra("key_user_level_image_url", user.level.image);
    intent.putExtra("key_user_id", user.id);
    intent.putExtra("key_user_created_at", user.createdAt);
    startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
  }

  private void initAdapter()
  {
    // The adapter holds this users list, so later additions appear after a notify call without
    // building a new adapter.
    adapter = new UserRankingAdapter(this, users);
    adapter.getThumbClickObservable().takeUntil(getTerminateObservable()).subscribe(x -> 
     openUserInfo(x),  RxErrorHandler.ON_ERROR);
    recyclerView.setAdapter(adapter);
  }

  @OnClick({R.id.back})
  void back()
  {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_ranking);
    ButterKnife.bind(this);
    initAdapter();
    new RankingPresenter(this, getTerminateObservable()).requestGetRanking();
  }

  @Override
  public void responseGetRanking(ArrayList<User> users)
  {
    Timber.d("responseGetRanking - users : " + users.toString());
    // Appends rather than replaces, so each response adds to whatever is already listed.
    this.users.addAll(users);
    adapter.notifyDataSetChanged();
  }
}
