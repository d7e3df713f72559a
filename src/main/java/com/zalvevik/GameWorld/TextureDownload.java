package com.zalvevik.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * Downloads a picture from its URL into a TextureRegion: null until the download is done, and
 * null again after a download that fails.
 */
public class TextureDownload {
	private String url;
	private TextureRegion image;

	public void setURL(String url) {
		this.url = url;
	}

	public void downloadImage() {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse response) {
				// the bytes arrive on a network thread; the texture can only be made on the GL thread
				final byte[] bytes = response.getStatus().getStatusCode() == 200 ? response.getResult() : null;
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						setImage(bytes);
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log("TextureDownload", "failed: " + url + ": " + t);
				cancelled();
			}

			@Override
			public void cancelled() {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						setImage(null);
					}
				});
			}
		});
	}

	private void setImage(byte[] bytes) {
		if (image != null)
			image.getTexture().dispose();
		image = null;
		if (bytes == null)
			return;
		try {
			Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
			image = new TextureRegion(new Texture(pixmap));
			pixmap.dispose();
		} catch (RuntimeException e) {
			Gdx.app.log("TextureDownload", "not a picture: " + url);
		}
	}

	public TextureRegion getImage() {
		return image;
	}
}
