package com.qualatec.twdpe.web.upload.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.web.upload.exception.IllegalEnctypeException;
import com.qualatec.twdpe.web.upload.exception.OgnlException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class FileUploadServiceImplTest {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Every part opens with "--" plus this boundary, and the body closes with the boundary
	 * followed by "--".
	 */
	private static final String BOUNDARY = "----twdpeBoundary";

	@Rule
	public TemporaryFolder storage = new TemporaryFolder();

	public static class User {
		private String name;
		private int age;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
	}

	// parts: name, value or {name, fileName, contentType, content}
	private MockHttpServletRequest multipart(String[]... parts) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (String[] part : parts) {
			StringBuilder head = new StringBuilder("--").append(BOUNDARY).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
			// Four entries make a file part with a filename and Content-Type. Two entries make a
			// plain form field.
			if (part.length == 4) {
				head.append("; filename=\"").append(part[1]).append("\"\r\nContent-Type: ").append(part[2]);
			}
			head.append("\r\n\r\n").append(part.length == 4 ? part[3] : part[1]).append("\r\n");
			body.write(head.toString().getBytes(UTF8));
		}
		body.write(("--" + BOUNDARY + "--\r\n").getBytes(UTF8));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=" + BOUNDARY);
		request.setContent(body.toByteArray());
		return request;
	}

	/**
	 * Only text/plain up to a size of 100 passes. The 5-byte file below is accepted; the 200-byte
	 * one is not.
	 */
	private FileUploadServiceImpl service() {
		FileUploadServiceImpl service = new FileUploadServiceImpl();
		service.setStoragePath(storage.getRoot().getAbsolutePath());
		service.setAllowedContentType(new String[] {"text/plain"});
		service.setMaxSize(100);
		return service;
	}

	@Test
	public void savesFilesGivesStreamsAndBindsFields() throws Exception {
		FileUploadServiceImpl service = service();
		MockHttpServletRequest request = multipart(new String[] {"user.name", "Tom"}, new String[] {"user.age", "30"},
				new String[] {"doc", "C:\\docs\\a.txt", "text/plain", "hello"});

		List<File> files = service.getFilesInLocal(request);
		assertEquals(1, files.size());
		File file = files.get(0);
		assertTrue(file.isAllowed());
		assertFalse(file.isMissing());
		assertEquals("a.txt", file.getName());
		assertTrue(file.getPath().startsWith(storage.getRoot().getAbsolutePath()));
		// The same request is read a second time; the stream holds the uploaded bytes, not the
		// stored file.
		List<InputStream> streams = service.getInputStreams(request);
		assertArrayEquals("hello".getBytes(UTF8), IOUtils.toByteArray(streams.get(0)));
		streams.get(0).close();

		// Fields named "user.*" are bound onto the bean, and "30" is converted to the int age.
		User user = service.getObject(new User(), "user");
		assertEquals("Tom", user.getName());
		assertEquals(30, user.getAge());
	}

	@Test
	public void marksFileOfRefusedContentType() throws Exception {
		List<File> files = service().getFilesInLocal(multipart(new String[] {"doc", "a.png", "image/png", "png"}));
		assertEquals(1, files.size());
		assertFalse(files.get(0).isAllowed());
		assertTrue(files.get(0).isMissing());
		assertEquals("a.png", files.get(0).getName());
		// A refused file is reported but never written, so the storage folder stays empty.
		assertEquals(0, storage.getRoot().list().length);
	}

	@Test
	public void marksFileOverTheSizeLimit() throws Exception {
		StringBuilder big = new StringBuilder();
		// 20 × 10 characters gives 200 bytes, twice the limit of 100.
		for (int i = 0; i < 20; i++) {
			big.append("0123456789");
		}
		List<File> files = service().getFilesInLocal(multipart(new String[] {"doc", "big.txt", "text/plain", big.toString()}));
		assertEquals(1, files.size());
		assertFalse(files.get(0).isAllowed());
		assertEquals("big.txt", files.get(0).getName());
	}

	@Test(expected = IllegalEnctypeException.class)
	public void refusesRequestThatIsNotMultipart() throws Exception {
		service().getFilesInLocal(new MockHttpServletRequest("POST", "/upload"));
	}

	@Test(expected = OgnlException.class)
	public void refusesFieldThatDoesNotConvert() throws Exception {
		FileUploadServiceImpl service = service();
		// getObject takes no request, so it binds the fields of the last parse on this service.
		// "thirty" cannot become an int.
		service.getFilesInLocal(multipart(new String[] {"user.age", "thirty"}));
		service.getObject(new User(), "user");
	}
}
