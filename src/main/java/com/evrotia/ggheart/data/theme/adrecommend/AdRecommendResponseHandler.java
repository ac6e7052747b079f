/*
 * Reads an HTTP response body as a binary stream in DataInputStream's big-endian format into an
 * AdRecommendData. The stream holds a version and an ad count, then, for each ad, a fixed run of
 * UTF strings, ints and a length-prefixed icon image, which is decoded to a Bitmap. parse wraps
 * the result in a ResponseData tagged 2.
 */
package com.evrotia.ggheart.data.theme.adrecommend;

import android.graphics.BitmapFactory;

import com.sytadex.utils.net.parser.StreamResponseParser;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.ResponseData;
import com.sytadex.utils.net.result.Result;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class AdRecommendResponseHandler extends StreamResponseParser {

	@Override
	public Result parse(HttpRequest request, HttpResponse response)
			throws IllegalStateException, IOException {
		HttpEntity entity = response.getEntity();
		AdRecommendData data = parseAds(entity.getContent());
		ResponseData responseData = new ResponseData(2,
				data);
		return responseData;
	}

	/**
	 * Any exception ends reading but is caught here, so the result keeps the ads read so far;
	 * adCount still holds the declared count and can then exceed adList.size().
	 */
	private AdRecommendData parseAds(InputStream stream) {
		AdRecommendData recommendData = new AdRecommendData();
		ArrayList dataList = new ArrayList<AdElement>();
		DataInputStream dataStream = null;
		try {
			dataStream = new DataInputStream(stream);
			recommendData.version = dataStream.readInt();
			int adCount = dataStream.readInt();

			recommendData.adCount = adCount;
			// Reads must follow the stream's field order exactly; each readUTF takes a two-byte
			// length and then that many bytes.
			for (int i = 0; i < adCount; i++) {
				AdElement element = new AdElement();
				element.mAdName = dataStream.readUTF();
				element.mAdID = dataStream.readInt();
				element.mAppID = dataStream.readUTF();
				element.mIconFormat = dataStream.readUTF();
				int imageBufferSize = dataStream.readInt();
				byte temp[] = readBytes(dataStream, imageBufferSize);
				// decodeByteArray returns null for bytes it cannot decode, so mIcon may be null.
				element.mIcon = BitmapFactory.decodeByteArray(temp, 0,
						temp.length);
				element.mAdText = dataStream.readUTF();
				element.mMaxDisplayCount = dataStream.readInt();
				element.mDelay = dataStream.readInt();
				element.mAdOptCode = dataStream.readInt();
				element.mSrcSize = dataStream.readInt();
				element.mAdOptData = dataStream.readUTF();
				dataList.add(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		recommendData.adList = dataList;
		return recommendData;
	}

	/**
	 * Reads exactly size bytes, looping because one read may return fewer. For example, 20000
	 * takes at least three reads (8192, 8192, 3616). Size 0 gives an empty array, and an early end
	 * of stream throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int size) throws IOException {
		if (size < 0) {
			throw new IOException("Invalid image size: " + size);
		}
		byte[] buffer = new byte[8192];
		// The starting capacity is capped at the chunk size so a large declared size is not
		// allocated up front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buffer.length));
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

}
