/*
 * Exercises the media widget with three inputs: a one-second video file, a one-second WAV written
 * on the fly, and a path with no file. It checks the components the widget adds, its duration, and
 * the start, stop, rewind and seek controls.
 */
package com.ctc.webbean.staticdisplay;

import static org.junit.Assert.*;

import com.ctc.webbean.Gui;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JLabel;

import org.junit.Test;

public class MediaTest
{
	@Test
	public void playsALocalFile() throws Exception
	{
		final media m = new media();
		m.setMediaURL(new File("src/test/resources/clip.avi").getAbsolutePath());
		// A playable video adds one component that is not a JLabel, and the alternate style adds a
		// second.
		assertEquals(1, m.getComponentCount());
		assertFalse(m.getComponent(0) instanceof JLabel);
		assertEquals(1.0, m.getMediaDuration(), 0.05);
		m.setAlternateStyle(true);
		assertEquals(2, m.getComponentCount());

		m.control("start");
		Gui.waitFor("playing", new BooleanSupplier() { public boolean getAsBoolean() { return m.getMediaPosition() > 0.2; } });
		m.control("stop");
		// The first pause lets the stop take hold before the position is read. The position must
		// then stay still over the next 300 ms.
		Thread.sleep(200);
		double stopped = m.getMediaPosition();
		Thread.sleep(300);
		assertEquals(stopped, m.getMediaPosition(), 0.01);
		m.control("rewind");
		assertEquals(0, m.getMediaPosition(), 0.01);
		m.setMediaPosition(0.6);
		assertEquals(0.6, m.getMediaPosition(), 0.05);
	}

	@Test
	public void anAudioFilePlaysWithNoPicture() throws Exception
	{
		File wav = File.createTempFile("tone", ".wav");
		wav.deleteOnExit();
		// 8000 zero bytes, played as one-byte mono frames at 8000 a second, make exactly 1.0 s of
		// silence, the duration asserted below.
		byte[] silence = new byte[8000];
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), new AudioFormat(8000, 8, 1, true, false), silence.length),
			AudioFileFormat.Type.WAVE, wav);
		media m = new media();
		m.setMediaURL(wav.getAbsolutePath());
		// Audio alone adds no component.
		assertEquals(0, m.getComponentCount());
		assertEquals(1.0, m.getMediaDuration(), 0.05);
	}

	@Test
	public void aPathWithNoFileShowsTheMessage()
	{
		media m = new media();
		m.setMediaURL(new File("src/test/resources/none.avi").getAbsolutePath());
		// A missing file gives a single JLabel instead of a player.
		assertEquals(1, m.getComponentCount());
		assertTrue(m.getComponent(0) instanceof JLabel);
	}
}
