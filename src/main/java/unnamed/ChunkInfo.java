package unnamed;

/**
 * The byte range [start, end) of a task and how far it has been written.
 */
public class ChunkInfo {
    private final long start;
    private final long end;
    private final long offset;

    public ChunkInfo(long start, long end, long offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public ChunkInfo copy() {
        return new ChunkInfo(start, end, offset);
    }
}
