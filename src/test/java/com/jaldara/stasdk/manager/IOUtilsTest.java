/*
 * Checks that IOUtils.writeToFile copies a 3000-byte file to a destination whose folders a/b do
 * not exist yet, creating them; the length shows every byte arrived.
 */
package com.jaldara.stasdk.manager;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writeToFileCreatesTheDestinationFolders() throws Throwable {
		File src = tmp.newFile("src.bin");
		Files.write(src.toPath(), new byte[3000]);
		File dest = new File(tmp.getRoot(), "a/b/dest.bin");
		IOUtils.writeToFile(src.getPath(), dest.getPath());
		assertEquals(3000, dest.length());
	}
}
