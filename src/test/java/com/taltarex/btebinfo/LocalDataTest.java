/*
 * Reads back, through the service singletons, what a full sync stored and what the teacher and
 * staff services save directly, checking that each row comes back joined to its Institute. Each
 * test starts from syncFromServer, so the counts are the synced data plus whatever that test
 * saves.
 */
package com.taltarex.btebinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltarex.btebinfo.models.Course;
import com.taltarex.btebinfo.models.Institute;
import com.taltarex.btebinfo.models.Result;
import com.taltarex.btebinfo.models.Student;
import com.taltarex.btebinfo.models.Stuff;
import com.taltarex.btebinfo.models.Teacher;
import com.taltarex.btebinfo.services.CourseService;
import com.taltarex.btebinfo.services.InstituteService;
import com.taltarex.btebinfo.services.NoticeService;
import com.taltarex.btebinfo.services.ResultService;
import com.taltarex.btebinfo.services.StudentService;
import com.taltarex.btebinfo.services.StuffService;
import com.taltarex.btebinfo.services.SyncService;
import com.taltarex.btebinfo.services.TeacherService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The services read back what sync and registration stored, joined to their institute. */
public class LocalDataTest extends AppTestSupport {

	private Institute cpi;

	@Before
	public void storeData() throws Exception {
		syncFromServer();
		// CPI is looked up once, for the name check and as the institute given to the teachers and
		// staff saved below.
		cpi = InstituteService.getInstituteService().getInstituteByCode("CPI");
	}

	@Test
	public void syncedInstitutesNoticesStudentsCoursesAndResultsReadBack() {
		assertEquals(4, InstituteService.getInstituteService().getAllInstitute().size());
		assertEquals("Chittagong Polytechnic Institute", cpi.getInstituteName());
		// Index 1 holds the second notice returned.
		assertEquals("Semester final examinations begin on 5 April.",
				NoticeService.getNoticeService().getAllNotice().get(1).getNotice());

		StudentService students = StudentService.getStudentService();
		assertEquals(2, students.getAllStudent().size());
		assertEquals("Nasrin Akter", students.getAllStudentByInstituteCode("CPI").get(0).getStudentName());
		// Looked up by student code; the roll comes back as text and the institute is joined in
		// with its name.
		Student rahim = students.getStudentByStudentCode("S-1001");
		assertEquals("1001", rahim.getStudentRoll());
		assertEquals("Dhaka Polytechnic Institute", rahim.getInstitute().getInstituteName());

		CourseService courses = CourseService.getCourseService();
		assertEquals(3, courses.getAllCourse().size());
		// Two of the three synced courses belong to DPI.
		assertEquals(2, courses.getCourseByInstituteCode("DPI").size());
		Course civil = courses.getCourseByCouseCode("CPI-CVT");
		assertEquals(90, civil.getSeatCapacity());
		assertEquals("Chittagong Polytechnic Institute", civil.getInistitute().getInstituteName());

		ResultService results = ResultService.getResultService();
		Result first = results.getAllResult().get(0);
		// Result and Institute have no getters for these fields, so they are read through
		// reflection; an entry date set at each level shows the result's student and that
		// student's institute are both fully loaded.
		Student student = ReflectionHelpers.getField(first, "student");
		assertEquals("2015-07-01", ReflectionHelpers.getField(first, "entryDate"));
		assertEquals("2015-01-15", student.getEntryDate());
		assertEquals("2015-01-10", ReflectionHelpers.getField(student.getInstitute(), "entryDate"));
		assertEquals(3, results.getAllResult().size());
		assertEquals(2, results.getAllResultByStudentCode("S-1001").size());
		// An unknown student code gives an empty list, not null.
		assertEquals(0, results.getAllResultByStudentCode("S-9999").size());
	}

	@Test
	public void registeredTeachersAndStaffReadBackByInstituteAndCode() {
		Teacher teacher = new Teacher();
		teacher.setTeacherCode("T-1");
		teacher.setTeacherName("Abdul Karim");
		teacher.setInstitute(cpi);
		TeacherService teachers = TeacherService.getTeacherService();
		// saveTeacher returns true on a first save, and the institute lookup finds the teacher
		// under CPI only.
		assertTrue(teachers.saveTeacher(teacher));
		assertEquals(1, teachers.getAllTeacherByInstituteCode("CPI").size());
		assertEquals(0, teachers.getAllTeacherByInstituteCode("DPI").size());
		assertEquals("Chittagong Polytechnic Institute",
				teachers.getTeacherByTeacherCode("T-1").getInstitute().getInstituteName());

		Stuff stuff = new Stuff();
		stuff.setStuffCode("F-1");
		stuff.setStuffName("Salma Begum");
		stuff.setInstitute(cpi);
		StuffService staff = StuffService.getStuffService();
		assertTrue(staff.saveStuff(stuff));
		// Saving the same staff code a second time returns false and leaves a single row.
		assertFalse(staff.saveStuff(stuff));
		assertEquals(1, staff.getAllStuffByInstituteCode("CPI").size());
		assertEquals("Salma Begum", staff.getStuffByTeacherCode("F-1").getStuffName());
	}

	@Test
	public void syncDateIsReplacedAndAMissingOneIsNull() throws Exception {
		SyncService sync = SyncService.getInstance();
		// A second save under the same config name replaces the first value, so "2" is read back;
		// a name never saved gives null.
		sync.saveLastSyncDate("sync_date", "1", "sync_config", "client_sync_config");
		sync.saveLastSyncDate("sync_date", "2", "sync_config", "client_sync_config");
		assertEquals("2", sync.getLastSyncDateByConfigName("sync_date"));
		assertNull(sync.getLastSyncDateByConfigName("other"));
	}
}
