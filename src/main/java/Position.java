/**
 * A cell of the layout grid: column c and row r.
 */
class Position {
    int c;
    int r;

    Position(int c, int r) {
        this.c = c;
        this.r = r;
    }
}
