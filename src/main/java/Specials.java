/**
 * Pairs an integer code with a string.
 */
class Specials {
 	int		code;
	String	string;

    Specials(int n, String s) {
    	code = n;
    	string = s;
	} 
}
