/*
 * Base activity that the screens here extend to share one click sound. onCreate sets the music
 * stream volume and prepares a non-looping MediaPlayer, playButtonSound replays it, and onDestroy
 * releases it. Subclasses call super.onCreate first, so the player exists before their listeners
 * call playButtonSound.
 */
package com.landelia.at;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainBaseActivity extends AppCompatActivity {

  private MediaPlayer mPlayerButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    try {
      // Set the media stream volume to index 2
      AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      // Flag 0 changes the volume without showing the system volume UI, and this runs on each
      // creation of any subclass screen.
      mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

      mPlayerButton = MediaPlayer.create(this, R.raw.button_sound);
      mPlayerButton.setLooping(false);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void playButtonSound() {
    try {
      // Recreates the player if creation in onCreate failed, so a button can still play the sound.
      if (mPlayerButton == null) {
        mPlayerButton = MediaPlayer.create(this, R.raw.button_sound);
        mPlayerButton.setLooping(false);
      }
      mPlayerButton.start();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try {
      if (mPlayerButton != null) {
        if (mPlayerButton.isPlaying()) {
          mPlayerButton.pause();
          mPlayerButton.stop();
        }
        mPlayerButton.release();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
