/*
 * Drives the focus-based action menu on a single film's detail screen: play or resume, replay,
 * trailer, sound and subtitles, favourite, suggestions and a like/dislike vote. initView reads a
 * Film from the arguments and sets which play items are visible from its suggestion progress and
 * watch state. It restores focus through the item id held in MemoryShared and installs focus
 * listeners that swap icons, text colours and broadcast events. Click handlers open
 * FilmPlayerActivity or send favourite and vote requests through RequestLoader. Vote results
 * arrive as UPDATE_VOTE_DATA events, which handleEvent turns into either the single rate item or
 * the like/dislike pair.
 */
package com.mimenix.cliptv.vod.film.detail.single;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.mimenix.cliptv.BaseFragment;
import com.mimenix.cliptv.R;
import com.mimenix.cliptv.cards.models.Card;
import com.mimenix.cliptv.event.DetailMenuEvent;
import com.mimenix.cliptv.event.NotifyEvent;
import com.mimenix.cliptv.model.Film;
import com.mimenix.cliptv.model.Type;
import com.mimenix.cliptv.model.Vote;
import com.mimenix.cliptv.shared.MemoryShared;
import com.mimenix.cliptv.util.AnimationUtil;
import com.mimenix.cliptv.util.GaUtil;
import com.mimenix.cliptv.vod.player.FilmPlayerActivity;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.RequestLoader;

/**
 * Bound fields are package-private so the companion ViewBinder in the same package can assign and
 * clear them.
 */
public class FilmSingleMenuFragment extends BaseFragment {

	@Bind(R.id.continues) View continues;
	@Bind(R.id.img_continues) ImageView imgContinues;
	@Bind(R.id.txt_continues) TextView txtContinues;
	@Bind(R.id.progress_continues) ProgressBar progressContinues;
	@Bind(R.id.replay) View replay;
	@Bind(R.id.img_replay) ImageView imgReplay;
	@Bind(R.id.txt_replay) TextView txtReplay;
	@Bind(R.id.sound_sub) View soundSub;
	@Bind(R.id.img_sound_sub) ImageView imgSoundSub;
	@Bind(R.id.txt_sub_sound) TextView txtSoundSub;
	@Bind(R.id.like) View like;
	@Bind(R.id.img_like) ImageView imgLike;
	@Bind(R.id.txt_like) TextView txtLike;
	@Bind(R.id.suggest) View suggest;
	@Bind(R.id.img_suggest) ImageView imgSuggest;
	@Bind(R.id.txt_suggest) TextView txtSuggest;
	@Bind(R.id.trailer) View trailer;
	@Bind(R.id.img_trailer) ImageView imgTrailer;
	@Bind(R.id.txt_trailer) TextView txtTrailer;
	@Bind(R.id.user_rate) View rate;
	@Bind(R.id.img_rated) ImageView imgRated;
	@Bind(R.id.txt_user_rate) TextView txtRate;
	@Bind(R.id.ratex) View ratex;
	@Bind(R.id.love) ImageButton btnLove;
	@Bind(R.id.hate) ImageButton btnHate;

	/**
	 * Set once in initView from the arguments. The listeners, isFavorited and the request
	 * callbacks read it and change its favourite and voted flags.
	 */
	private Film film;
	/**
	 * Last vote string received through UPDATE_VOTE_DATA. Null or empty means no vote; otherwise
	 * it is compared with the LIKE and DISLIKE strings to pick the rate icon.
	 */
	private String vote;
	
	@OnClick(R.id.love)
	public void voteUpClick() {
		GaUtil.getInstant().sendEvent("Trang info", "Click \u0111\u00e1nh gi\u00e1 like", film.getTitle());
		
		// Focus id 0 lets handleEvent know the vote came from these buttons, so after success it
		// moves focus to the rate item.
		MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
		vote(Vote.LIKE);
	}
	
	@OnClick(R.id.hate)
	public void voteDownClick() {
		GaUtil.getInstant().sendEvent("Trang info", "Click \u0111\u00e1nh gi\u00e1 dislike", film.getTitle());
		
		MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
		vote(Vote.DISLIKE);
	}
	
	@OnClick(R.id.user_rate)
	public void unVoteClick() {
		// Same reset as the vote buttons. The un-vote result comes back with a null payload, which
		// makes handleEvent reopen the like/dislike pair and focus the love button.
		MemoryShared.getDefault().setCurrentDetailmMenuFocusId(0);
		vote(Vote.UN_VOTE);
	}
	
	@OnClick(R.id.continues)
	public void setContinues() {
		if (film != null) {
			GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
			
			Intent i = new Intent(getActivity(), FilmPlayerActivity.class);
			Card card = new Card();
			card.setId(film.getDefault_clip_id());
			// A suggestion's clip overrides the default clip. With default clip 10 and suggestion
			// clip 12, the player gets 12 with the continue flag set.
			if (film.getSuggest() != null) {
				card.setId(film.getSuggest().getClipId());
			}
			card.setContinue(true);
			card.setDataType(Type.FILM);
			card.setPayLoad(film);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDER_CARD", card);
			// The suggestion is put in the bundle even when it is null.
			bundle.putSerializable("BUNDLE_SUGGEST", film.getSuggest());
			i.putExtras(bundle);
			startActivity(i);
			
			// Remembered so the focus runnable in initView puts focus back on this item when
			// initView runs again.
			MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
		}
	}

	@OnClick(R.id.replay)
	public void replay() {
		if (film != null) {
			GaUtil.getInstant().sendEvent("Trang info", "Click Play", null);
			
			Intent i = new Intent(getActivity(), FilmPlayerActivity.class);
			Card card = new Card();
			// Unlike setContinues, this passes only the default clip, with no continue flag and no
			// suggestion in the bundle.
			card.setId(film.getDefault_clip_id());
			card.setDataType(Type.FILM);
			card.setPayLoad(film);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDER_CARD", card);
			i.putExtras(bundle);
			startActivity(i);
			
			MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.replay);
		}
	}

	@OnClick(R.id.trailer)
	public void trailerClick() {
		if (film != null) {
			GaUtil.getInstant().sendEvent("Trang info", "Click Xem Trailer", null);
			
			Intent i = new Intent(getActivity(), FilmPlayerActivity.class);
			Card card = new Card();
			// The trailer goes out as a CLIP card carrying the trailer id, while the film stays as
			// its payload.
			card.setId(film.getTrailer_id());
			card.setDataType(Type.CLIP);
			card.setPayLoad(film);
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDER_CARD", card);
			i.putExtras(bundle);
			startActivity(i);
			
			MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.trailer);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_film_single_menu;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The arguments must carry the Film under BUNDER_CARD, since every branch below
		// dereferences film.
		if (getArguments() != null) {
			film = (Film) getArguments().getSerializable("BUNDER_CARD");
		}
		
		// With a suggestion, the continues item is shown and its text and progress bar follow the
		// watched fraction.
		if (film.getSuggest() != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
			
			if (film.getSuggest().getHisDuration() > 0 && film.getSuggest().getContentTotalDuration() > 0) {
				// Multiplying by 100 before dividing keeps the percentage whole. For example, 1800
				// watched of 5400 gives 33, while 10 of 5400 gives 0 and takes the Play branch.
				int percent = (int) ((film.getSuggest().getHisDuration() * 100) / film.getSuggest().getContentTotalDuration());
				if (percent > 0) {
					txtContinues.setText(getString(R.string.menu_continues));
					progressContinues.setProgress(percent);
					progressContinues.setVisibility(View.VISIBLE);
					if (film.getDefault_clip_id() == 0) {
						replay.setVisibility(View.GONE);
					} else {
						replay.setVisibility(View.VISIBLE);
						txtReplay.setText(getString(R.string.menu_replay));
					}
				} else {
					txtContinues.setText(getString(R.string.menu_play));
					progressContinues.setVisibility(View.GONE);
					// With the bar hidden, the text gets match-parent width in its place.
					txtContinues.setLayoutParams(params);
					replay.setVisibility(View.GONE);
				}
			} else {
				txtContinues.setText(getString(R.string.menu_play));
				progressContinues.setVisibility(View.GONE);
				txtContinues.setLayoutParams(params);
				replay.setVisibility(View.GONE);
			}
			// Runs after the progress branches and overrides their replay choice: replay shows
			// only for a watched film with a non-zero default clip.
			if (!film.isWatched()) {
				replay.setVisibility(View.GONE);
			} else {
				if (film.getDefault_clip_id() == 0) {
					replay.setVisibility(View.GONE);
				} else {
					replay.setVisibility(View.VISIBLE);
				}
			}
			
			continues.setVisibility(View.VISIBLE);
		} else {
			// Without a suggestion, continues is hidden and replay, when a default clip exists,
			// serves as the plain Play item.
			continues.setVisibility(View.GONE);
			if (film.getDefault_clip_id() == 0) {
				replay.setVisibility(View.GONE);
			} else {
				replay.setVisibility(View.VISIBLE);
				txtReplay.setText(getString(R.string.menu_play));
			}
		}

		// Deferred to a later main-thread message so the views are in place before focus is
		// requested. isAdded guards against the fragment having been detached by then.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				if (isAdded()) {
					// Id 0 means no saved item: continues is stored as the default and focused, or
					// replay is focused when continues is hidden. Otherwise the saved item is
					// refocused if it exists in this layout.
					if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
						MemoryShared.getDefault().setCurrentDetailmMenuFocusId(R.id.continues);
						if (continues.getVisibility() == View.VISIBLE) {
							continues.requestFocus();
						} else {
							replay.requestFocus();
						}
					} else {
						View v = root.findViewById(MemoryShared.getDefault().getCurrentDetailmMenuFocusId());
						if (v != null) {
							v.requestFocus();
						}
					}
				}
			}
		});
		
		continues.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtContinues, isFocus);
				if (isFocus) {
					// Selection is applied only if focus is still on continues after 1000 ms. The
					// current-focus check drops it if focus has moved on in the meantime.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (isAdded() && continues != null && txtContinues != null
									&& getActivity() != null && getActivity().getCurrentFocus() != null
									&& getActivity().getCurrentFocus().getId() == continues.getId()) {
								txtContinues.setSelected(true);
							}
						}
					}, 1000);
				} else {
					txtContinues.setSelected(false);
				}
				
				if (isFocus) {
					imgContinues.setImageResource(R.drawable.ic_resume_selected);
				} else {
					imgContinues.setImageResource(R.drawable.ic_resume_normal);
				}
			}
		});
		
		replay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtReplay, isFocus);
				
				if (isFocus) {
					imgReplay.setImageResource(R.drawable.ic_resume_selected);
				} else {
					imgReplay.setImageResource(R.drawable.ic_resume_normal);
				}
			}
		});
		
		trailer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtTrailer, isFocus);
				
				if (isFocus) {
					imgTrailer.setImageResource(R.drawable.ic_trailer_act);
				} else {
					imgTrailer.setImageResource(R.drawable.ic_trailer_nor);
				}
			}
		});
		
		soundSub.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtSoundSub, isFocus);
				
				if (isFocus) {
					imgSoundSub.setImageResource(R.drawable.ic_sub_sound_selected);
					// Merely focusing this item, without a click, broadcasts SOUND_SUB_SELECTED
					// with the film, so moving through the menu is enough to trigger it.
					sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.SOUND_SUB_SELECTED, film));
					txtSoundSub.setSelected(true);
				} else {
					imgSoundSub.setImageResource(R.drawable.ic_sub_sound_normal);
					txtSoundSub.setSelected(false);
				}
			}
		});
		
		like.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtLike, isFocus);
				
				if (isFocus) {
					// Landing on like collapses the like/dislike pair back into the single rate
					// item.
					rate.setVisibility(View.VISIBLE);
					ratex.setVisibility(View.GONE);
					
					// The icon shows the action a click would take: remove when the film is
					// already a favourite, add otherwise.
					if (isFavorited()) {
						imgLike.setImageResource(R.drawable.ic_remove_selected);	
					} else {
						imgLike.setImageResource(R.drawable.ic_add_selected);
					}
				} else {
					if (isFavorited()) {
						imgLike.setImageResource(R.drawable.ic_remove_normal);	
					} else {
						imgLike.setImageResource(R.drawable.ic_add_normal);
					}
				}
			}
		});
		
		suggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtSuggest, isFocus);
				
				if (isFocus) {
					imgSuggest.setImageResource(R.drawable.ic_recommend_selected);
					sendEvent(new DetailMenuEvent(DetailMenuEvent.Type.SUGGEST_SELECTED, film));
				} else {
					imgSuggest.setImageResource(R.drawable.ic_recommend_normal);
				}
			}
		});
		
		rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				changeTextFocus(txtRate, isFocus);
				
				if (isFocus) {
					// Focused icon: no vote or LIKE gives ic_rate2_nor, DISLIKE gives
					// ic_rate22_nor, and any other string leaves the icon unchanged.
					if (vote == null || vote.length() <= 0) {
						imgRated.setImageResource(R.drawable.ic_rate2_nor);
					} else {
						if (vote.equals(Vote.LIKE.toString())) {
							imgRated.setImageResource(R.drawable.ic_rate2_nor);
						}
						if (vote.equals(Vote.DISLIKE.toString())) {
							imgRated.setImageResource(R.drawable.ic_rate22_nor);
						}
					}
					
					// not voted yet: show the like/dislike buttons instead of the rate item
					if (film != null && !film.isVoted()) {
						// Focus jumps straight on to the love button, so rate is only a waypoint.
						// Rate is then hidden and the pair fades in over 500 ms.
						ratex.setVisibility(View.VISIBLE);
						btnLove.requestFocus();
						rate.setVisibility(View.GONE);
						
						AnimationUtil.fadeIn(ratex, 500L);
					} else {
						// Already voted: rate stays visible and keeps focus.
						rate.setVisibility(View.VISIBLE);
						ratex.setVisibility(View.GONE);
						rate.requestFocus();
					}	
				} else {
					// Unfocused icon: DISLIKE uses ic_rate_nor_act, while no vote or LIKE uses
					// ic_rate_nor.
					if (vote == null || vote.length() <= 0) {
						imgRated.setImageResource(R.drawable.ic_rate_nor);
					} else {
						if (vote.equals(Vote.LIKE.toString())) {
							imgRated.setImageResource(R.drawable.ic_rate_nor);
						}
						if (vote.equals(Vote.DISLIKE.toString())) {
							imgRated.setImageResource(R.drawable.ic_rate_nor_act);
						}
					}
				}
			}
		});

		// Sets the initial favourite text and icon; the like focus listener and addToFavourite
		// keep them in step afterwards.
		if (isFavorited()) {
			txtLike.setText(getString(R.string.menu_un_like));
			imgLike.setImageResource(R.drawable.ic_remove_normal);
		} else {
			txtLike.setText(getString(R.string.menu_like));
			imgLike.setImageResource(R.drawable.ic_add_normal);
		}
		
		// continues is visible exactly when a suggestion exists, so replay ends up hidden in that
		// case whatever was chosen above.
		if (continues.getVisibility() == View.VISIBLE) {
			replay.setVisibility(View.GONE);
		}
		
		// The trailer needs both the flag equal to 1 and a positive id. For example, flag 1 with
		// id 0 stays hidden.
		if (film.getHas_trailer() == 1 && film.getTrailer_id() > 0) {
			trailer.setVisibility(View.VISIBLE);
		} else {
			trailer.setVisibility(View.GONE);
		}
	}

	private boolean isFavorited() {
		// Only 1 counts as a favourite; 0 or any other value reads as not a favourite.
		return film.is_favorite() == 1;
	}

	private void changeTextFocus(TextView txt, boolean isFocus) {
		if (isFocus) {
			txt.setTextColor(getResources().getColor(R.color.menu_focus_text));
		} else {
			txt.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	@OnClick(R.id.like)
	public void addToFavourite() {
		if (film != null) {
			// The label and the add/remove action both come from the flag before the request, so
			// they match the state on screen.
			GaUtil.getInstant().sendEvent("Trang info", isFavorited() ? "Click b\u1ecf y\u00eau th\u00edch" : "Click y\u00eau th\u00edch", film.getTitle());
			
			new RequestLoader.Builder().api(api.favourite(film.getId(), Type.FILM, isFavorited() ? "remove" : "add")).callback(new RequestLoader.CallBack<VegaObject>() {
				
				@Override
				public void onStart() {

				}
				
				@Override
				public void onError(Throwable t) {
					showToastMessage(getString(R.string.api_error));
				}
				
				@Override
				public void onFinish(VegaObject result) {
					// Code 0 means success. The local flag is flipped rather than refetched, home
					// is asked to refresh, and the text and icon follow the new flag and whether
					// the item currently has focus.
					if (result != null && result.getCode() == 0) {
						sendEvent(new NotifyEvent(NotifyEvent.Type.REFRESH_HOME));
						
						if (film.is_favorite() == 1) {
							film.setIs_favorite(0);
						} else {
							film.setIs_favorite(1);
						}
						
						if (isFavorited()) {
							txtLike.setText(getString(R.string.menu_un_like));
							if (like.isFocused()) {
								imgLike.setImageResource(R.drawable.ic_remove_selected);	
							} else {
								imgLike.setImageResource(R.drawable.ic_remove_normal);	
							}
						} else {
							txtLike.setText(getString(R.string.menu_like));
							if (like.isFocused()) {
								imgLike.setImageResource(R.drawable.ic_add_selected);	
							} else {
								imgLike.setImageResource(R.drawable.ic_add_normal);	
							}
						}
					} else {
						// A non-zero code shows the server's message; a null result falls back to
						// api_error.
						showToastMessage(result != null ? result.getMessage() : getString(R.string.api_error));
					}
				}
			}).container(this).build();
		}
	}
	
	/**
	 * Toggles only these five items; trailer, rate and the like/dislike buttons keep their
	 * focusability.
	 */
	private void setMenuFocusStatus(boolean isFocusable) {
		replay.setFocusable(isFocusable);
		continues.setFocusable(isFocusable);
		soundSub.setFocusable(isFocusable);
		like.setFocusable(isFocusable);
		suggest.setFocusable(isFocusable);
	}

	private void vote(Vote vote_) {
		// The Vote's string form becomes the action sent with the film id.
		String action = vote_.toString();
		// an empty action removes the current vote
		if (vote_ == Vote.UN_VOTE) {
			action = "";
		}
		
		// Copied to a final local so the anonymous callback can read it after the request
		// completes.
		final String voteAction = action;
		
		new RequestLoader.Builder().api(api.vote(voteAction, film.getId(), Type.FILM.toString())).callback(new RequestLoader.CallBack<VegaObject<String>>() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onError(Throwable t) {
				showToastMessage(getString(R.string.api_error));
			}
			
			@Override
			public void onFinish(VegaObject<String> result) {
				hideLoading();
				if (result != null && result.getCode() == 0) {
					// On success, UPDATE_VOTE_DATA is broadcast and the empty un-vote action
					// becomes a null payload. handleEvent treats null differently from an empty
					// string.
					sendEvent(new NotifyEvent(NotifyEvent.Type.UPDATE_VOTE_DATA).payload(voteAction.equals("") ? null : voteAction));
				}
			}
		}).container(this).build();
	}

	@Override 
	public void handleEvent(Object event) {
		super.handleEvent(event);
		
		if (event instanceof NotifyEvent) {
			NotifyEvent evt = (NotifyEvent) event;
			
			if (evt.getType() == NotifyEvent.Type.DISABLE_MENU_FOCUS) {
				setMenuFocusStatus(false);
			}
			
			if (evt.getType() == NotifyEvent.Type.ENABLE_MENU_FOCUS) {
				setMenuFocusStatus(true);
			}
			
			if (evt != null && evt.getType() == NotifyEvent.Type.UPDATE_VOTE_DATA) {
				// The payload becomes the stored vote, which the rate focus listener reads later.
				vote = (String) evt.getPayLoad();
				
				// A non-empty vote marks the film voted and shows rate with the remove label and
				// the vote's icon. Rate is focused only when the focus id is 0, the value the vote
				// buttons set.
				if (vote != null && !vote.equals("")) {
					txtRate.setText(getResources().getString(R.string.remove_vote));
					
					if (film != null) {
						film.setVoted(true);
					}
					
					if (vote.equals(Vote.LIKE.toString())) {
						imgRated.setImageResource(R.drawable.ic_rate_nor);
					}
					if (vote.equals(Vote.DISLIKE.toString())) {
						imgRated.setImageResource(R.drawable.ic_rate_nor_act);
					}
					
					rate.setVisibility(View.VISIBLE);
					ratex.setVisibility(View.GONE);
					
					if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
						rate.requestFocus();
					}
				} else {
					txtRate.setText(getResources().getString(R.string.vote));
					if (film != null) {
						film.setVoted(false);
					}
					
					// Only a null payload reopens the like/dislike pair. An empty string just
					// resets the label and voted flag and leaves visibility as it was.
					if (vote == null) {
						ratex.setVisibility(View.VISIBLE);
						if (MemoryShared.getDefault().getCurrentDetailmMenuFocusId() == 0) {
							btnLove.requestFocus();
						}
						
						rate.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
