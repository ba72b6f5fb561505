/*
 * Pairs a ranking request with the view callback that receives the resulting user list.
 */
package com.zentetec.community.article;

import com.zentetec.community.network.response.User;

import java.util.ArrayList;

public interface RankingContract {

	void requestGetRanking();

	interface RankingView {

		void responseGetRanking(ArrayList<User> userList);
	}
}
