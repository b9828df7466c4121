/*
 * Builds one-line log messages, chosen by modes 0 to 10, each made of a fixed first or second
 * prefix and the captured content. The content's type has to match the mode: an Exception or
 * IOException message, an Error in field a of an m2.x.c.u, a String, or field i of an n2.c0. A
 * mismatched type throws ClassCastException.
 */
package unnamed;

import java.io.IOException;

import app.hosts.Error;

public final class MessageSwitchLambda extends m2.x.c.j implements m2.x.b.a {
    public final Object $content;
    public final int mode;

    public MessageSwitchLambda(int mode, Object content) {
        super(0);
        this.mode = mode;
        this.$content = content;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                StringBuilder sb1 = new StringBuilder("e second : ");
                // getMessage may return null, and StringBuilder.append then writes the text null,
                // giving e second : null.
                sb1.append(((Exception) this.$content).getMessage());
                return sb1.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder("error second ->  ");
                // The Error is appended through its toString, and a null field a appends null.
                sb2.append((Error) ((m2.x.c.u) this.$content).a);
                return sb2.toString();
            case 2:
                StringBuilder sb3 = new StringBuilder("content: ");
                sb3.append((String) this.$content);
                return sb3.toString();
            // Modes 3 and 8 produce the same url: text, so the message alone does not tell them
            // apart.
            case 3:
                StringBuilder sb4 = new StringBuilder("url: ");
                sb4.append((String) this.$content);
                return sb4.toString();
            case 4:
                StringBuilder sb5 = new StringBuilder("rep first : ");
                sb5.append(((n2.c0) this.$content).i);
                return sb5.toString();
            // Modes 5 and 6 share the e first prefix and differ only in the cast; modes 0 and 10
            // pair the same way for e second.
            case 5:
                StringBuilder sb6 = new StringBuilder("e first : ");
                sb6.append(((IOException) this.$content).getMessage());
                return sb6.toString();
            case 6:
                StringBuilder sb7 = new StringBuilder("e first : ");
                sb7.append(((Exception) this.$content).getMessage());
                return sb7.toString();
            case 7:
                StringBuilder sb8 = new StringBuilder("error first ->  ");
                sb8.append((Error) ((m2.x.c.u) this.$content).a);
                return sb8.toString();
            case 8:
                StringBuilder sb9 = new StringBuilder("url: ");
                sb9.append((String) this.$content);
                return sb9.toString();
            case 9:
                StringBuilder sb10 = new StringBuilder("rep second : ");
                sb10.append(((n2.c0) this.$content).i);
                return sb10.toString();
            case 10:
                StringBuilder sb11 = new StringBuilder("e second : ");
                sb11.append(((IOException) this.$content).getMessage());
                return sb11.toString();
            default:
                // Mode values outside 0 to 10 throw NullPointerException.
                throw null;
        }
    }
}
