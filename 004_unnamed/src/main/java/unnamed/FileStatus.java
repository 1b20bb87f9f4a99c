package unnamed;

/**
 * The CVS status of one file of a working directory, as parsed from "cvs status" output: the file
 * name relative to the directory and the VcsProvider status bits (-1 when not under CVS).
 */
public class FileStatus {
    public String name;
    public int status;

    public FileStatus(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
