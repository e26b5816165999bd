# Recomputes build/excluded.txt from scratch: compiles, leaves out every file that gives an error
# (reason: its first error), and repeats until the build passes. Run from a checkout's root.
import re, shutil, subprocess, sys, os
root=os.getcwd()
EX='build/excluded.txt'
pat=re.compile(r'^\[ERROR\] '+re.escape(root)+r'/target/compile-src/(\S+?\.(?:kt|java))(?::| :|: )\s*[\[(]?\d+,\s*\d+[\])]?\s*(.*)$')
# Pieces of split files (A.2.kt beside A.kt) hold members whose targets are not in the build; they
# stay out whole.
with open(EX,'w') as f:
    for d,_,fs in os.walk('src/main/java'):
        for n in sorted(fs):
            m=re.match(r'(\w+)\.\d+\.(kt|java)$',n)
            if m: f.write(os.path.relpath(os.path.join(d,n),'src/main/java')+'\tpiece of '+m.group(1)+'.'+m.group(2)+': members whose targets are not in the build\n')
for rnd in range(40):
    shutil.rmtree(os.path.join(root,'target','classes'),ignore_errors=True)  # no stale classes of left-out files
    r=subprocess.run(['mvn','-B','-o','compile'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    open(os.path.join(root,'target','last-compile.log'),'w').write(out)
    if r.returncode==0:
        print('BUILD OK,', sum(1 for _ in open('target/compiled.list')), 'sources built'); break
    errs={}
    lines=out.splitlines()
    for i,line in enumerate(lines):
        m=pat.match(line)
        if m:
            p,msg=m.group(1),m.group(2).strip()
            if msg=='cannot find symbol':  # javac names the symbol on a following line
                sym=next((l.split('symbol:',1)[1].strip() for l in lines[i+1:i+4] if 'symbol:' in l),'')
                msg+=': '+sym
            if p not in errs: errs[p]=msg
    if not errs:
        print('no parseable errors (see target/last-compile.log)'); print(out[-3000:]); sys.exit(1)
    with open(EX,'a') as f:
        for p,msg in sorted(errs.items()):
            f.write(p+'\t'+re.sub(r'\s+',' ',msg)[:140]+'\n')
    print('round',rnd,'left out',len(errs),flush=True)
# keep the list sorted
lines=sorted(set(open(EX).read().splitlines())); open(EX,'w').write('\n'.join(lines)+'\n')
