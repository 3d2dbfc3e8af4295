/*
 * Stand-in for the Baidu game SDK, which no registry serves: only the members this project calls.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {

	void onResponse(int resultCode, String resultDesc, T extraData);
}
