// Replaces JMMStringArray of the author's library com.example.android.apis, which can't be had.
package com.example.android.apis;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The rows of a CSV file, each split on commas; a row is found by its first column. */
public class JMMStringArray
{
	private final List<String[]> _mRows = new ArrayList<String[]>();

	public JMMStringArray(InputStream inStream) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(inStream, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			if (line.trim().length() > 0)
				_mRows.add(line.trim().split("\\s*,\\s*", -1));
		}
	}

	/** The row whose first column is inName; a name that the file lacks is an error. */
	public String[] Find(String inName)
	{
		for (String[] row : _mRows)
		{
			if (row[0].equals(inName))
				return row;
		}
		throw new IllegalArgumentException("no row " + inName);
	}

	public void Release()
	{
		_mRows.clear();
	}
}
