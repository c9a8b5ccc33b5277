/*
 * Checks the data layer and its helpers: an event saved through the add screen's OK button reads
 * back field by field from MatterDao, shows up in the cover lookup and in its category, and
 * vanishes on delete. DateUtils.daysUntil is checked against calendar day offsets in a zone with
 * daylight saving, the two comparators are checked for opposite orders, and FileUtils.fileExists
 * for null, empty, missing, directory and real file paths.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.util.DateUtils;
import com.teldatec.dreamdays.util.FileUtils;
import com.teldatec.dreamdays.util.FutureDateComparator;
import com.teldatec.dreamdays.util.PastDateComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static Matter matter(String date) {
		Matter m = new Matter();
		m.setMatterTime(date);
		return m;
	}

	@Test
	public void eventSavedByAddScreenReadsBackWhole() throws Exception {
		assertNull(MatterDao.getStickMatter(ctx));
		AddMatterActivity a = Robolectric.buildActivity(AddMatterActivity.class).setup().get();
		File voice = new File(ctx.getFilesDir(), "voice_1.amr");
		assertTrue(voice.createNewFile());
		// Codes 3 and 4 carry the voice clip under "path" and the category under "category_id",
		// passed straight to onActivityResult.
		a.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("path", voice.getPath()));
		a.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("category_id", 3));
		a.nameEdit.setText("Trip");
		a.dateText.setText("January 02, 2031");
		((CompoundButton) a.findViewById(R.id.notify_switch)).setChecked(false);
		((CompoundButton) a.findViewById(R.id.cover_switch)).setChecked(true);
		a.findViewById(R.id.addmatter_ok_btn).performClick();

		List<Matter> all = MatterDao.getMatters(ctx, 0);
		assertEquals(1, all.size());
		Matter m = MatterDao.getMatter(ctx, all.get(0).getId());
		assertEquals("Trip", m.getMatterName());
		assertEquals("January 02, 2031", m.getMatterTime());
		// The creation date is today, in the same English form as event dates.
		assertEquals(new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(new Date()), m.getCreateTime());
		assertEquals(0, m.getIfNotify());
		assertEquals(1, m.getIfStick());
		assertEquals(3, m.getClassifyType());
		assertEquals(voice.getPath(), m.getAccVideoName());
		assertEquals("", m.getPicName());
		// With cover on, getStickMatter returns this event; after the delete it returns null
		// again.
		assertEquals(m.getId(), MatterDao.getStickMatter(ctx).getId());
		assertEquals(1, MatterDao.getMatters(ctx, 3).size());
		assertTrue(MatterDao.getMatters(ctx, 1).isEmpty());

		MatterDao.delete(ctx, m.getId());
		assertFalse(MatterDao.exists(ctx, m.getId()));
		assertNull(MatterDao.getStickMatter(ctx));
	}

	@Test
	public void dayCountIsWholeCalendarDaysFromToday() {
		// A zone with daylight saving, so a 23- or 25-hour day cannot shift the count.
		TimeZone old = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// Each day offset d from -400 to 400 is checked at the first and the last minute of
			// that day, so the time within the day must not change the count.
			LocalDate today = LocalDate.now();
			// Covers today, tomorrow, yesterday and every month and year edge within 400 days.
			for (int d = -400; d <= 400; d++)
				for (LocalTime t : new LocalTime[] { LocalTime.MIN, LocalTime.of(23, 59) })
					assertEquals(d, DateUtils.daysUntil(Date.from(today.plusDays(d).atTime(t)
							.atZone(ZoneId.systemDefault()).toInstant())));
		} finally {
			// Puts the old default zone back so later tests are not affected.
			TimeZone.setDefault(old);
		}
	}

	@Test
	public void comparatorsOrderUpcomingNearestFirstAndPastLatestFirst() {
		// A string sort would give April, December, March, so only real date parsing yields the
		// expected orders across the year boundary.
		Matter dec = matter("December 31, 2029"), mar = matter("March 15, 2030"), apr = matter("April 01, 2030");
		List<Matter> list = new ArrayList<Matter>(Arrays.asList(apr, dec, mar));
		Collections.sort(list, new FutureDateComparator());
		assertEquals(Arrays.asList(dec, mar, apr), list);
		Collections.sort(list, new PastDateComparator());
		assertEquals(Arrays.asList(apr, mar, dec), list);
	}

	@Test
	public void fileExistsOnlyForExistingFile() throws Exception {
		File f = new File(ctx.getFilesDir(), "a.jpg");
		assertFalse(FileUtils.fileExists(null));
		assertFalse(FileUtils.fileExists(""));
		// The file has not been created yet.
		assertFalse(FileUtils.fileExists(f.getPath()));
		// A directory is rejected because isFile is false for it.
		assertFalse(FileUtils.fileExists(ctx.getFilesDir().getPath()));
		assertTrue(f.createNewFile());
		assertTrue(FileUtils.fileExists(f.getPath()));
	}
}
