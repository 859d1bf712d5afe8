/*
 * Exposes the friend-related API calls to the rest of the app as Rx streams. Each method calls the
 * matching FriendService endpoint, wraps the result in BaseModel's checkApiErrorSingle or
 * checkApiErrorCompletable, and then applies applySchedulers, in that order. The injected service
 * is the only state, so calls are independent and can run in any order. Most methods return the
 * response type unchanged. getFriendsOutgoingRequests unwraps a list, and the two calls that send
 * a request body build nested request objects from bare ids.
 */
package com.alrerex.giftwishes.data.model.friend

import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.AcceptFriendRequest
import com.alrerex.giftwishes.data.network.request.CreateFriendRequest
import com.alrerex.giftwishes.data.network.response.FriendResponse
import com.alrerex.giftwishes.data.network.response.ListFriendFriendsResponse
import com.alrerex.giftwishes.data.network.response.ListFriendsIncomingRequestsResponse
import com.alrerex.giftwishes.data.network.response.ListFriendsResponse
import com.alrerex.giftwishes.data.network.response.ListMutualFriendsResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class FriendModel @Inject constructor(private val service: FriendService) : BaseModel() {

	fun getFriends(): Single<ListFriendsResponse> {
		return checkApiErrorSingle(service.getFriends())
				.applySchedulers()
	}

	fun getMutualFriends(friendId: Int): Single<ListMutualFriendsResponse> {
		return checkApiErrorSingle(service.getMutualFriends(friendId))
				.applySchedulers()
	}

	/**
	 * Only the page is passed, so per_page takes the interface default of 20.
	 */
	fun getFriendFriends(friendId: Int, page: Int): Single<ListFriendFriendsResponse> {
		return checkApiErrorSingle(service.getFriendFriends(friendId, page))
				.applySchedulers()
	}

	/**
	 * The map to friendRequests runs inside the checkApiErrorSingle argument, so the check
	 * receives the unwrapped list rather than the outer response.
	 */
	fun getFriendsOutgoingRequests(): Single<List<FriendResponse>> {
		return checkApiErrorSingle(service.getFriendsOutgoingRequests()
				.map { it.friendRequests })
				.applySchedulers()
	}

	fun deleteFriend(friendId: Int): Completable {
		return checkApiErrorCompletable(service.deleteFriend(friendId))
				.applySchedulers()
	}

	fun deleteFriendOutgoingRequest(id: Int): Completable {
		return checkApiErrorCompletable(service.deleteFriendOutgoingRequest(id))
				.applySchedulers()
	}

	fun getFriendsIncomingRequests(): Single<ListFriendsIncomingRequestsResponse> {
		return checkApiErrorSingle(service.getFriendsIncomingRequests())
				.applySchedulers()
	}

	/**
	 * The id is nested as CreateFriendRequest(FriendRequest(friendId)) to form the POST body.
	 */
	fun createFriendRequest(friendId: Int): Completable {
		return checkApiErrorCompletable(service.createFriendRequest(CreateFriendRequest(CreateFriendRequest.FriendRequest(friendId))))
				.applySchedulers()
	}

	/**
	 * requestId fills the {id} path segment, while friendId goes in the PUT body.
	 */
	fun acceptFriendRequest(requestId: Int, friendId: Int): Completable {
		return checkApiErrorCompletable(
				service.acceptFriendRequest(requestId, AcceptFriendRequest(AcceptFriendRequest.AcceptRequest(friendId))))
				.applySchedulers()
	}

	/**
	 * The value is sent as the {id} path segment of a DELETE on friend_requests.
	 */
	fun declineFriendRequest(friendId: Int): Completable {
		return checkApiErrorCompletable(service.declineFriendRequest(friendId))
				.applySchedulers()
	}

	fun searchFriends(query: String): Single<ListFriendsResponse> {
		return checkApiErrorSingle(service.searchFriends(query))
				.applySchedulers()
	}

}
