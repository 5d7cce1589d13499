/*
 * Sends text or raster images to a Bluetooth printer. initPrinter opens an RFCOMM socket and
 * starts a background reader thread. intentPrintPlainText and intentPrintImage each call
 * initPrinter, write their bytes, then close the stream and the socket. For images, convertBitmap
 * first fills mDots with one bit per pixel in row-major order, and intentPrintImage repacks those
 * bits into vertical 24-dot bands. testImagePrint and bluetoothPortTest instead build bytes and
 * hand them to printViaBTPort, which uses the BluetoothPort singleton and disconnects after each
 * send.
 */
package com.obnotec.comaxphone.utils.bluetooth_print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.dravalor.port.android.BluetoothPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Set;
import java.util.UUID;

/**
 * Talks to a printer either over a raw RFCOMM socket to the first bonded printer, or through the
 * Dravalor BluetoothPort singleton in printViaBTPort.
 */
public class BluetoothPrintingTools {
	private Context mContext;
	private String mStatus;
	private int mWidth;
	private int mHeight;
	/**
	 * Row-major pixel bits filled by convertArgbToGrayscale, where bit y*width+x is set for a dark
	 * pixel; intentPrintImage reads it, so convertBitmap must run before the packing loop.
	 */
	private BitSet mDots;

	private BluetoothSocket socket;
	private OutputStream outputStream;
	private InputStream inputStream;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothDevice bluetoothDevice;
	private String value = "";
	private Thread workerThread;
	private byte[] readBuffer;
	private int readBufferPosition;
	/**
	 * Volatile so that the reader thread sees a write from closeConnection or from its own catch,
	 * and leaves its loop.
	 */
	private volatile boolean stopWorker;

	public BluetoothPrintingTools(Context context) {
		this.mContext = context;
	}

	/**
	 * Connects to the first bonded device whose Bluetooth class is imaging (a printer); with none,
	 * bluetoothDevice stays null and the catch below toasts the error. Errors are appended to
	 * value, so each toast repeats all earlier messages.
	 */
	public void initPrinter() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			// startActivity only asks the user to enable Bluetooth and returns at once, so the
			// bonded devices below are read without waiting for the answer.
			if (!bluetoothAdapter.isEnabled()) {
				Intent enableBluetooth = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				mContext.startActivity(enableBluetooth);
			}

			Set<BluetoothDevice> pairedDevices = bluetoothAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				bluetoothDevice = null;
				for (BluetoothDevice device : pairedDevices) {
					if (device.getBluetoothClass() != null && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
						bluetoothDevice = device;
						break;
					}
				}

				UUID uuid = UUID
						.fromString("00001101-0000-1000-8000-00805F9B34FB");
				// Reflection calls createRfcommSocket(int) on the device, opening RFCOMM channel 1
				// directly.
				socket = (BluetoothSocket) bluetoothDevice
						.getClass()
						.getMethod("createRfcommSocket", new Class[] { int.class })
						.invoke(bluetoothDevice, 1);
				// Discovery is cancelled before connect because an active scan slows down or
				// disturbs RFCOMM connections.
				bluetoothAdapter.cancelDiscovery();
				socket.connect();

				outputStream = socket.getOutputStream();
				inputStream = socket.getInputStream();

				// The reader starts only after inputStream is assigned, since the worker thread
				// reads from it.
				beginListenForData();
			} else {
				value += "No Devices found";
				Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			value += e.toString() + "\n" + " InitPrinter " + "\n";
			Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts a thread that polls inputStream and splits incoming bytes at each newline (byte 10).
	 * Each line is logged as ASCII on the handler's thread, and the newline itself is dropped.
	 */
	public void beginListenForData() {
		try {
			// new Handler() binds to the calling thread's Looper, so this must be called from a
			// thread that has one, such as the main thread; otherwise the constructor throws and
			// the outer catch only prints it.
			final Handler handler = new Handler();
			final byte delimiter = 10;

			stopWorker = false;
			readBufferPosition = 0;
			readBuffer = new byte[1024];
			workerThread = new Thread(
					() -> {
						while (
								(!Thread.currentThread().isInterrupted()) &&
										(!stopWorker) ){

							try {
								// available() lets the loop read only bytes that are already
								// buffered, so read does not block; with none available the loop
								// simply checks again.
								int bytesAvailable = inputStream
										.available();
								if (bytesAvailable > 0) {
									byte[] packetBytes = new byte[bytesAvailable];
									inputStream.read(packetBytes);
									for (int i = 0; i < bytesAvailable; i++) {
										byte b = packetBytes[i];
										// Example: the bytes 'O', 'K', 10 store O and K in
										// readBuffer, then on 10 copy those two bytes out as "OK"
										// and reset the position to 0.
										if (b == delimiter) {
											byte[] encodedBytes = new byte[readBufferPosition];
											System.arraycopy(
													readBuffer,
													0,
													encodedBytes,
													0,
													encodedBytes.length);
											final String data = new String(
													encodedBytes, "US-ASCII");
											readBufferPosition = 0;

											handler.post(() -> Log.d("e", data));
										} else {
											readBuffer[readBufferPosition++] = b;
										}
									}
								}
							} catch (IOException ex) {
								// An IOException, such as one from a closed socket, ends the
								// polling loop.
								stopWorker = true;
							}

						}
					});

			workerThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a fresh connection through initPrinter, writes msg encoded with the platform default
	 * charset, then closes the stream and the socket.
	 */
	public void intentPrintPlainText(String msg){

		String BILL = msg;
		// length-prefixed header; built but never sent
		byte[] format = new byte[]{(byte) 0xAA, 0x55, 2, 0};

		format[3] = (byte) BILL.getBytes().length;
		initPrinter();
		try {
			outputStream.write(BILL.getBytes());
			outputStream.close();
			socket.close();
		} catch (Exception e) {
			// On failure the reader thread is told to stop and the socket is closed before the
			// error is appended to value and toasted.
			closeConnection();
			value += e.toString() + "\n" + "Exception intentPrintPlainText " + "\n";
			Toast.makeText(mContext, value, Toast.LENGTH_LONG).show();

		}finally {
			try {
				if (outputStream != null) outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Prints img as a raster: SELECT_BIT_IMAGE_MODE once, then for each band of 24 pixel rows
	 * three bytes per column, followed by FEED_LINE.
	 */
	public void intentPrintImage(Bitmap img){
		initPrinter();
		try {

			convertBitmap(img);

			byte[] bytes;
			byte[] command = PrinterCommands.SELECT_BIT_IMAGE_MODE;

			ArrayList<Byte> temp = new ArrayList<>();

			for(int i = 0; i < command.length; i++)
				temp.add(command[i]);

			// j steps by 24 rows. Each column k yields 3 slices of 8 vertical dots, with the top
			// dot in the high bit.
			for(int j = 0; j < img.getHeight(); j += 24) {
				for(int k = 0; k < img.getWidth(); k++) {
					for(int l = 0; l < 3; l++) {
						byte slice = 0;
						for(int b = 0; b < 8; b++) {
							// Example: j=24, l=1, b=3 gives y=(3+1)*8+3=35, so i is the index in
							// mDots of the pixel at row 35, column k.
							int y = (((j / 8) + l) * 8) + b;
							int i = (y * img.getWidth()) + k;
							boolean v = false;
							// BitSet.length() is one past the highest set bit, so indexes beyond
							// it read as white. This includes rows below the image in the last
							// band.
							if(i < mDots.length())
								v = mDots.get(i);

							slice |= (byte)((v?1:0) << (7 - b));
						}
						temp.add(slice);
					}
				}
				for(int i = 0; i < PrinterCommands.FEED_LINE.length; i++)
					temp.add(PrinterCommands.FEED_LINE[i]);
			}

			// The boxed Byte list is unboxed into one array so it can be sent with a single write.
			bytes = new byte[temp.size()];
			for(int i = 0; i < temp.size(); i++)
				bytes[i] = temp.get(i);

			outputStream.write(bytes);
			outputStream.close();
			socket.close();
		} catch (Exception e) {
			closeConnection();
			e.printStackTrace();
		}
	}

	/**
	 * Signals the reader thread to stop and closes the socket; the next print opens a new one
	 * through initPrinter.
	 */
	private void closeConnection() {
		stopWorker = true;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the size and fills mDots. It returns "ok" even when the conversion hit an exception,
	 * because that exception is only logged.
	 */
	public String convertBitmap(Bitmap inputBitmap) {

		mWidth = inputBitmap.getWidth();
		mHeight = inputBitmap.getHeight();

		convertArgbToGrayscale(inputBitmap, mWidth, mHeight);
		mStatus = "ok";

		return mStatus;
	}

	/**
	 * Here x walks rows and y walks columns, so getPixel(y, x) reads column y of row x. k
	 * therefore counts in row-major order, matching the y*width+x index used when printing.
	 */
	private void convertArgbToGrayscale(Bitmap bmpOriginal, int width,
										int height) {
		int pixel;
		int k = 0;
		int B = 0, G = 0, R = 0;
		mDots = new BitSet();
		try {
			for (int x = 0; x < height; x++) {
				for (int y = 0; y < width; y++) {
					pixel = bmpOriginal.getPixel(y, x);

					R = Color.red(pixel);
					G = Color.green(pixel);
					B = Color.blue(pixel);
					// Luma weights 0.299/0.587/0.114, with gray below 55 of 255 counted as a dot.
					// Example: pure red gives 76 and stays white; pure blue gives 29 and is set.
					R = G = B = (int) (0.299 * R + 0.587 * G + 0.114 * B);
					if (R < 55) {
						mDots.set(k);
					}
					k++;
				}
			}
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}

	}
	/**
	 * Converts the print drawable with the same luma threshold as convertArgbToGrayscale. It sends
	 * the BitSet's bytes directly after SELECT_BIT_IMAGE_MODE, without the 24-dot band packing,
	 * through printViaBTPort.
	 */
	public void testImagePrint(){
		Bitmap img = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_print_black_24dp);
		int[][] pixels = new int[img.getHeight()][img.getWidth()];

		for (int i = 0; i < img.getHeight(); i++){
			for (int j = 0; j < img.getWidth(); j++){
				pixels[i][j] = img.getPixel(j,i);
			}
		}

		int len = pixels.length * pixels[0].length;
		int[] result = new int[len];
		int index = 0;
		for (int i = 0; i < pixels.length; i++) {
			for (int j = 0; j < pixels[i].length; j++) {
				int greyPic = pixels[i][j];
				// Channels are taken with masks and shifts; the alpha byte is ignored.
				int red = ((greyPic & 0x00FF0000) >> 16);
				int green = ((greyPic & 0x0000FF00) >> 8);
				int blue = (greyPic & 0x000000FF);
				int Lum = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
				if (Lum < 55) result[index] = 1;
				else result[index] = 0;
				index++;
			}
		}
		BitSet toPrint = new BitSet();
		// Clearing bits does not extend the BitSet. toByteArray covers only up to the last set
		// bit, so trailing white pixels produce no bytes, and each byte is little-endian, with bit
		// 0 holding the earliest pixel.
		toPrint.set(0,len,false);
		for (int i = 0; i < len; i++){
			if (result[i] == 1) toPrint.set(i, true);
		}

		ArrayList<Byte> temp = new ArrayList<>();
		byte[] bytes;
		for(int i = 0; i < PrinterCommands.SELECT_BIT_IMAGE_MODE.length; i++)
			temp.add(PrinterCommands.SELECT_BIT_IMAGE_MODE[i]);

		for (int i = 0; i < toPrint.toByteArray().length; i++){
			temp.add(toPrint.toByteArray()[i]);
		}

		bytes = new byte[temp.size()];
		for(int i = 0; i < temp.size(); i++)
			bytes[i] = temp.get(i);

		printViaBTPort(bytes);
	}

	private BluetoothPort mBluetoothPort;
	/**
	 * Lazily takes the BluetoothPort singleton and connects to a fixed device address if it is not
	 * already connected. It writes one zero byte and then the data, closes the output stream and
	 * always disconnects, so each call is a full connect-send-disconnect cycle. Errors are only
	 * printed; a failed connect skips the write, but disconnect still runs.
	 */
	public void printViaBTPort(byte[] bytesToPrint){

		if (mBluetoothPort == null) {
			mBluetoothPort = BluetoothPort.getInstance();
		}
		if (!mBluetoothPort.isConnected()){
			try {
				mBluetoothPort.connect("00:13:7b:26:86:26");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (mBluetoothPort.isConnected()){
			try {
				mBluetoothPort.getOutputStream().write(new byte[]{0x00});
				mBluetoothPort.getOutputStream().write(bytesToPrint);
				mBluetoothPort.getOutputStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			mBluetoothPort.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends six tab-indented test lines as default-charset bytes through printViaBTPort.
	 */
	public void bluetoothPortTest(){
		String str =
			"\t*L1 ~|/-\\|/-\\|/-\\|/-\\|/-\\|~*\n" +
			"\t*L2* 1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
			"\t*L3* 1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
			"\t*L4* 1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
			"\t*L5*         90ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
			"\t*L6*         90ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
			"";
		byte[] b = str.getBytes();
		printViaBTPort(b);
	}

	public void printTest(){


		// Only the BluetoothPort text test runs here.
		bluetoothPortTest();


	}

	public void testZebra(){
	}
}
