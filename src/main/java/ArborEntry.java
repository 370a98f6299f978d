/*
 * Reads one line of leveled, keyed text and splits it into a level number, a key token and an
 * escaped data string. Read first takes the leading number as the level and the next
 * space-delimited token as the key. It then copies the rest of the line into data, turning listed
 * characters into HTML named entities through the specials table and passing complete
 * angle-bracket tags through unchanged. A key written as @X...@ sets the type letter, and for I,
 * F, N and O it also sets the numeric ID.
 */
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Each Read call overwrites level, type and data, but key and ID change only when the new line
 * sets them, so they can still hold values from an earlier line.
 */
class ArborEntry implements ArborType
{

	int level;
	char type;
	String key;
	int ID;
	String data;

	/**
	 * Maps a character code to its HTML named entity; Read scans it linearly for each data
	 * character, so a code not listed here is copied as is.
	 */
	static Specials[] specials = {
					new Specials(34 ,"&quot;" ),
					new Specials(38 ,"&amp;" ),
					new Specials(60 ,"&lt;" ),
					new Specials(62 ,"&gt;" ),
					new Specials(161 ,"&iexcl;" ),
					new Specials(162 ,"&cent;" ),
					new Specials(163 ,"&pound;" ),
					new Specials(164 ,"&curren;" ),
					new Specials(165 ,"&yen;" ),
					new Specials(166 ,"&brvbar;" ),
					new Specials(167 ,"&sect;" ),
					new Specials(168 ,"&uml;" ),
					new Specials(169 ,"&copy;" ),
					new Specials(170 ,"&ordf;" ),
					new Specials(171 ,"&laquo;" ),
					new Specials(172 ,"&not;" ),
					new Specials(173 ,"&shy;" ),
					new Specials(174 ,"&reg;" ),
					new Specials(175 ,"&macr;" ),
					new Specials(176 ,"&deg;" ),
					new Specials(177 ,"&plusmn;" ),
					new Specials(178 ,"&sup2;" ),
					new Specials(179 ,"&sup3;" ),
					new Specials(180 ,"&acute;" ),
					new Specials(181 ,"&micro;" ),
					new Specials(182 ,"&para;" ),
					new Specials(183 ,"&middot;" ),
					new Specials(184 ,"&cedil;" ),
					new Specials(185 ,"&sup1;" ),
					new Specials(186 ,"&ordm;" ),
					new Specials(187 ,"&raquo;" ),
					new Specials(188 ,"&frac14;" ),
					new Specials(189 ,"&frac12;" ),
					new Specials(190 ,"&frac34;" ),
					new Specials(191 ,"&iquest;" ),
					new Specials(192 ,"&Agrave;" ),
					new Specials(193 ,"&Aacute;" ),
					new Specials(194 ,"&Acirc;" ),
					new Specials(195 ,"&Atilde;" ),
					new Specials(196 ,"&Auml;" ),
					new Specials(197 ,"&Aring;" ),
					new Specials(198 ,"&AElig;" ),
					new Specials(199 ,"&Ccedil;" ),
					new Specials(200 ,"&Egrave;" ),
					new Specials(201 ,"&Eacute;" ),
					new Specials(202 ,"&Ecirc;" ),
					new Specials(203 ,"&Euml;" ),
					new Specials(204 ,"&Igrave;" ),
					new Specials(205 ,"&Iacute;" ),
					new Specials(206 ,"&Icirc;" ),
					new Specials(207 ,"&Iuml;" ),
					new Specials(208 ,"&ETH;" ),
					new Specials(209 ,"&Ntilde;" ),
					new Specials(210 ,"&Ograve;" ),
					new Specials(211 ,"&Oacute;" ),
					new Specials(212 ,"&Ocirc;" ),
					new Specials(213 ,"&Otilde;" ),
					new Specials(214 ,"&Ouml;" ),
					new Specials(215 ,"&times;" ),
					new Specials(216 ,"&Oslash;" ),
					new Specials(217 ,"&Ugrave;" ),
					new Specials(218 ,"&Uacute;" ),
					new Specials(219 ,"&Ucirc;" ),
					new Specials(220 ,"&Uuml;" ),
					new Specials(221 ,"&Yacute;" ),
					new Specials(222 ,"&THORN;" ),
					new Specials(223 ,"&szlig;" ),
					new Specials(224 ,"&agrave;" ),
					new Specials(225 ,"&aacute;" ),
					new Specials(226 ,"&acirc;" ),
					new Specials(227 ,"&atilde;" ),
					new Specials(228 ,"&auml;" ),
					new Specials(229 ,"&aring;" ),
					new Specials(230 ,"&aelig;" ),
					new Specials(231 ,"&ccedil;" ),
					new Specials(232 ,"&egrave;" ),
					new Specials(233 ,"&eacute;" ),
					new Specials(234 ,"&ecirc;" ),
					new Specials(235 ,"&euml;" ),
					new Specials(236 ,"&igrave;" ),
					new Specials(237 ,"&iacute;" ),
					new Specials(238 ,"&icirc;" ),
					new Specials(239 ,"&iuml;" ),
					new Specials(240 ,"&eth;" ),
					new Specials(241 ,"&ntilde;" ),
					new Specials(242 ,"&ograve;" ),
					new Specials(243 ,"&oacute;" ),
					new Specials(244 ,"&ocirc;" ),
					new Specials(245 ,"&otilde;" ),
					new Specials(246 ,"&ouml;" ),
					new Specials(247 ,"&divide;" ),
					new Specials(248 ,"&oslash;" ),
					new Specials(249 ,"&ugrave;" ),
					new Specials(250 ,"&uacute;" ),
					new Specials(251 ,"&ucirc;" ),
					new Specials(252 ,"&uuml;" ),
					new Specials(253 ,"&yacute;" ),
					new Specials(254 ,"&thorn;" ),
					new Specials(255 ,"&yuml;" )
					};

/**
 * Any text after the key becomes data, which is built by string concatenation one character or tag
 * at a time.
 */
public void Read(DataInputStream instream) throws IOException
{
	// Resetting before reading lets a caller detect end of input by level staying -1.
	level = -1;
	type = 0;				// only a line with an @X1@ key names a record type
	data = new String();
	String line;				// line read from the stream
	int i;
	
	if((line = instream.readLine()) == null )
	{
		// end of input: level stays -1
	}
	else if((i = line.indexOf(' ')) <= 0)		// is there a level indicator
	{
		level = 0;
	}
	else
	{
		// A leading token that is not an integer makes parseInt throw NumberFormatException.
		level = Integer.parseInt(line.substring(0,i));
		// Example "1 NAME A<b>&": the first space is at 1, so level is 1 and j is 2; the next
		// space is at 6, so key is "NAME" and str is "A<b>&".
		int j = ++i;
		i = line.indexOf(' ', i);
		if( i>=0 )			// data line has an associated key like @I289@
		{
			key = line.substring(j,i++);
			String str = line.substring(i);
			for( i=0; i<str.length(); ++i)
			{
				boolean done = false;
				char c = str.charAt(i);
				// If no closing '>' follows, done stays false and the '<' itself is escaped to
				// &lt; below.
				if(c == '<')		// complete tags are included in the data
				{
					String tag = new String();
					for( j=i; j<str.length(); ++j )
					{
						char tc = str.charAt(j);
						tag = tag + tc;
						if(tc == '>')
						{
							data = data + tag;
							done = true;
							i = j;
							break;
						}
					}
				}
				if(!done)
				{
					for( j=0; j<specials.length; ++j)
					{
						if(specials[j].code == c)
						{
							data = data + specials[j].string;
							break;
						}
					}
					// Once an entity has been appended, continue skips the raw append so the
					// character is not written twice.
					if( j<specials.length ) continue;
				}
				// Only characters with no entity and not part of a complete tag get here.
				if(!done) data = data + c;
			}
		}
		else
			key = line.substring(j);		// just a line with keyword
		if(key!=null && key.length()>0 && key.charAt(0) == '@')
		{
			type = key.charAt(1);
			if(type == 'I' || type == 'F' || type == 'N' || type == 'O')
			{
				// For "@I289@" the second '@' is at index 5, so substring(2,5) gives "289" and ID
				// becomes 289.
				int k = key.indexOf('@', 1);
				if(k>0)
					ID = Integer.parseInt(key.substring(2, k));
			}
		}
	}
	
}
}
